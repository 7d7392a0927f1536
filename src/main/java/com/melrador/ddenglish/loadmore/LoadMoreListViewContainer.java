/*
 * Adapts the load-more container to a ListView, which must be the container's first child; footers
 * are added to and removed from that list.
 */
package com.melrador.ddenglish.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 设置上拉加载的ListView容器
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    private ListView listView;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsListView getAbsListView() {
        // Caches the first child as the ListView; addFooter and removeFooter use this cached
        // field, so this must run before them. A first child that is not a ListView makes the cast
        // throw.
        listView = (ListView) this.getChildAt(0);
        return listView;
    }

    @Override
    protected void addFooter(View v) {
        listView.addFooterView(v);
    }

    @Override
    protected void removeFooter(View v) {
        listView.removeFooterView(v);
    }
}
