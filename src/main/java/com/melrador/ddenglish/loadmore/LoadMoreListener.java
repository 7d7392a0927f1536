package com.melrador.ddenglish.loadmore;

/**
 * 分页监听器，由使用者实现，LoadMoreContainerBase将调用实现方法自定义的加载更多
 */
public interface LoadMoreListener {

    /**
     * 加载更多时的调用，一般在实现方发起一个网络或数据库读取更多的动作。
     *
     * @param loadMoreMarker 加载标识
     */
    void onLoadMore(LoadMoreMarker loadMoreMarker);

}
