package com.melrador.ddenglish.loadmore;

/**
 * 加载标识，作为LoadMoreListener和LoadMoreStateListener回调的参数
 */
public interface LoadMoreMarker {
}
