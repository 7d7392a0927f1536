/*
 * Adds two coloured views to the window's decor view, sized from StatusBarConfig, and lets callers
 * show, hide and colour them. Both views start hidden, so nothing is drawn until the matching
 * enable call. Colours set while a bar is hidden are kept and appear when it is shown.
 */
package com.melrador.ddenglish.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Coloured views behind the translucent status and navigation bars, added to the window's decor.
 */
public class StatusBarTinter {

    private final StatusBarConfig config;
    private final View statusBarView;
    private final View navigationBarView;

    public StatusBarTinter(Activity activity) {
        config = new StatusBarConfig(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The heights are read once, here, and the bars keep them for as long as the tinter lives.
        statusBarView = addBar(activity, decor, config.getStatusBarHeight(false), Gravity.TOP);
        navigationBarView = addBar(activity, decor, config.getNavigationBarHeight(), Gravity.BOTTOM);
    }

    private static View addBar(Activity activity, ViewGroup decor, int height, int gravity) {
        View bar = new View(activity);
        // FrameLayout params, which match the decor view's frame layout; the gravity pins each bar
        // to the top or bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        bar.setLayoutParams(params);
        bar.setVisibility(View.GONE);
        // Added last, each bar is drawn above the window's content.
        decor.addView(bar);
        return bar;
    }

    public void setStatusBarEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarEnabled(boolean enabled) {
        navigationBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarColor(int color) {
        statusBarView.setBackgroundColor(color);
    }

    public void setNavigationBarColor(int color) {
        navigationBarView.setBackgroundColor(color);
    }

    /**
     * Colours both bars.
     */
    public void setTintColor(int color) {
        setStatusBarColor(color);
        setNavigationBarColor(color);
    }

    public StatusBarConfig getConfig() {
        return config;
    }
}
