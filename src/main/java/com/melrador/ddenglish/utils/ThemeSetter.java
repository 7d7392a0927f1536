/*
 * Saves a theme colour name and announces it on the default event bus.
 */
package com.melrador.ddenglish.utils;

import de.greenrobot.event.EventBus;

public class ThemeSetter {

    /**
     * Stores the colour name as "themeColor" and posts it, so the open screens re-theme at once.
     */
    public static void setTheme(String color, PreferenceStore store) {
        // The colour is stored before it is posted, so a subscriber that reads the store sees the
        // new colour.
        store.putString("themeColor", color);
        EventBus.getDefault().post(color);
    }
}
