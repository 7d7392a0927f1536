/*
 * Tracks whether a list has scrolled to its end and tells the container when scrolling stops
 * there. Every callback is first forwarded to the container's own onScrollListener if one is set.
 */
package com.melrador.ddenglish.loadmore;

import android.widget.AbsListView;

/**
 * ListView 滑动监听器
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final LoadMoreContainerBase container;
    /**
     * Written by onScroll and read by onScrollStateChanged, so it reflects the last position
     * before the list went idle.
     */
    private boolean atBottom;

    LoadMoreScrollListener(LoadMoreContainerBase container) {
        this.container = container;
        this.atBottom = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (container.onScrollListener != null) {
            container.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // Counts as bottom once the visible range reaches the second-to-last item: with 20 items,
        // first 15 and 4 visible, 19 >= 19 sets atBottom.
        if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1)) { // 判定是否移动到了最底部
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (container.onScrollListener != null) {
            container.onScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == SCROLL_STATE_IDLE) { // ListView滑动并停止
            // Checking for upward scroll stops a list whose items all fit on screen from
            // triggering a load, since such a list cannot scroll up.
            if (atBottom && view.canScrollVertically(-1)) { // 移动到底部，并且列表已向下滑过（还可以向上滑动）
                container.onReachBottom();
            }
        }
    }

}
