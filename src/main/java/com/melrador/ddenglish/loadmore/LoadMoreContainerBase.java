/*
 * LinearLayout base that wires a list to paging on scroll. After inflation it puts a scroll
 * listener on the list that subclasses return. Reaching the bottom starts a load only while
 * autoLoadMore is true. A load first tells the state listener and then the load listener.
 * Subclasses decide how the footer is added and removed.
 */
package com.melrador.ddenglish.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrador.ddenglish.R;

/**
 * 上拉加载容器：滑到底部时加载下一页（autoLoadMore 关闭时点击底栏加载）；设置加载监听器时在列表底部加上底栏
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreMarker {

    AbsListView.OnScrollListener onScrollListener;
    /**
     * Defaults to true. When false, reaching the bottom does nothing.
     */
    boolean autoLoadMore = true;
    /**
     * False by default.
     */
    boolean showLoadingOnFirstPage = false;
    private LoadMoreListener loadMoreListener;
    private LoadMoreStateListener loadMoreStateListener;
    private TextView footer;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // getAbsListView must already return the inflated list here, or this call fails.
        getAbsListView().setOnScrollListener(new LoadMoreScrollListener(this));
    }

    /**
     * The first listener gets the default footer. A tap on it loads the next page only when
     * autoLoadMore is off or showLoadingOnFirstPage is on; with the defaults it does nothing.
     */
    public void setLoadMoreListener(LoadMoreListener listener) {
        // The footer is created only once. Replacing the listener keeps it, and clearing the
        // listener with null does not remove it.
        if (footer == null && listener != null) {
            footer = new TextView(getContext());
            footer.setText(R.string.load_more);
            footer.setOnClickListener(new LoadMoreClickListener(this));
            addFooter(footer);
        }
        loadMoreListener = listener;
    }

    public void setLoadMoreStateListener(LoadMoreStateListener listener) {
        loadMoreStateListener = listener;
    }

    /**
     * Either listener may be null. The state listener is told first, so its loading state shows
     * before the load begins.
     */
    void loadMore() {
        if (loadMoreStateListener != null) {
            loadMoreStateListener.onLoadStarted(this);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    void onReachBottom() {
        if (autoLoadMore) {
            loadMore();
        }
    }

    /**
     * Must not return null once inflation is done.
     */
    protected abstract AbsListView getAbsListView();

    protected abstract void addFooter(View view);

    protected abstract void removeFooter(View view);
}
