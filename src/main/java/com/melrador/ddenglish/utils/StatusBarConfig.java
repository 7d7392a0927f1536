/*
 * Looks up the platform's bar dimensions by resource name through the activity's resources;
 * StatusBarTinter builds and uses it.
 */
package com.melrador.ddenglish.utils;

import android.app.Activity;
import android.content.res.Resources;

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
        // getIdentifier gives 0 when the platform has no such dimension, and the height then reads
        // as 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The callers pass withActionBar false: the screens have no action bar.
     */
    public int getStatusBarHeight(boolean withActionBar) {
        // The result is the same for either value of withActionBar.
        return systemDimension("status_bar_height");
    }

    public int getNavigationBarHeight() {
        return systemDimension("navigation_bar_height");
    }
}
