/*
 * Scales and fades each page by its distance from the centre of the pager.
 */
package com.melrador.ddenglish.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages leaving the screen shrink and fade a little.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 at the centre and ±1 one page away, and past one page the effect stays at
        // its maximum: at 0.5 the scale is 0.925 and the alpha 0.75; at 1 or more they are 0.85
        // and 0.5.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * distance);
    }
}
