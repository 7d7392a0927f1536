package com.melrador.ddenglish.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Updates the textbook title bar as the grid scrolls. At the very top the title background is
 * cleared; anywhere else it shows the drawable of the current theme.
 */
class ThemeScrollListener implements AbsListView.OnScrollListener {
    final TextBookActivity activity;

    ThemeScrollListener(TextBookActivity textBookActivity) {
        this.activity = textBookActivity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // scrollState holds the last scroll state. Until the first change it is -1, which skips the
        // title background update entirely.
        if (activity.scrollState != -1) {
            View topChildView = activity.gridView.getChildAt(0);
            int top = (topChildView == null) ? 0 : topChildView.getTop();
            int firstPosition = activity.gridView.getFirstVisiblePosition();
            // The grid is at the very top only when the first child starts at 0 and is position 0.
            // An empty grid counts as the top.
            if (top == 0 && firstPosition == 0) {
                activity.rootTitleLayout.setBackgroundDrawable(null);
            } else {
                // The drawable is found by name, for example "dd_theme_blue" for themeColor
                // "blue". getIdentifier returns 0 when no such resource exists.
                int id = activity.getResources().getIdentifier(
                        "dd_theme_" + activity.themeColor, "drawable",
                        activity.getPackageName());
                activity.rootTitleLayout.setBackgroundResource(id);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This state is saved so onScroll can ignore calls made before any scroll-state change.
        activity.scrollState = scrollState;
    }
}
