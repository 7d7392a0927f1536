/*
 * Builds a focusable popup with the given size and animation, an invisible background and
 * dismissal on an outside touch.
 */
package com.melrador.ddenglish.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup that a tap outside it dismisses.
 */
public class PopupDialog extends PopupWindow {

    public PopupDialog(View contentView, int width, int height, int animationStyle) {
        super(contentView, width, height, true);
        setAnimationStyle(animationStyle);
        setOutsideTouchable(true);
        // ColorDrawable(0) is fully transparent, so only the content view shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
