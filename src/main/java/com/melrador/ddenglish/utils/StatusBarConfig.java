package com.melrador.ddenglish.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Heights of the system bars, from the system's own dimensions.
 */
public class StatusBarConfig {

    private final Activity activity;

    StatusBarConfig(Activity activity) {
        this.activity = activity;
    }

    private int systemDimension(String name) {
        Resources res = activity.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * With withActionBar, the action bar's height is added.
     */
    public int getStatusBarHeight(boolean withActionBar) {
        int height = systemDimension("status_bar_height");
        if (withActionBar) {
            TypedValue value = new TypedValue();
            if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
                height += TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
            }
        }
        return height;
    }

    public int getNavigationBarHeight() {
        return systemDimension("navigation_bar_height");
    }
}
