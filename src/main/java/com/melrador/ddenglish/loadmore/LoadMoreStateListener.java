/*
 * Callback contract for learning when a load-more run starts and finishes, each call receiving a
 * marker.
 */
package com.melrador.ddenglish.loadmore;

/**
 * 加载状态监听器，由使用者实现，用于接收加载更多的执行状态
 */
public interface LoadMoreStateListener {

    /**
     * @param loadMoreMarker 加载标识
     */
    void onLoadStarted(LoadMoreMarker loadMoreMarker);

    void onLoadFinished(LoadMoreMarker loadMoreMarker);

}
