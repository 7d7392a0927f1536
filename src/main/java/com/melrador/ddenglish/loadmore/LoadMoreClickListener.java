/*
 * Handles clicks on the load-more footer by asking the shared container to load the next page.
 */
package com.melrador.ddenglish.loadmore;

import android.view.View;

/**
 * 设置点击底部事件监听器，加载下一页
 */
class LoadMoreClickListener implements View.OnClickListener {

    final LoadMoreContainerBase container;

    LoadMoreClickListener(LoadMoreContainerBase container) {
		this.container = container;
    }

    @Override
    public void onClick(final View footer) {
        // A click loads only when automatic loading is off or showLoadingOnFirstPage is set;
        // otherwise it does nothing.
        boolean loadOnClick = !container.autoLoadMore || container.showLoadingOnFirstPage;
        if (loadOnClick) {
            container.loadMore();
        }
    }
}
