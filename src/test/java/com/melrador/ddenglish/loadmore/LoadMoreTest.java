package com.melrador.ddenglish.loadmore;

import android.app.Activity;
import android.content.Context;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreTest {

    /** A list that still has rows below what it shows. */
    static class LongList extends ListView {
        LongList(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically(int direction) {
            return true;
        }
    }

    @Test
    public void reachingTheBottomOrTappingTheFooterLoadsTheNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LoadMoreListViewContainer container = new LoadMoreListViewContainer(activity);
        ListView list = new LongList(activity);
        container.addView(list);
        container.onFinishInflate();
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        final List<String> calls = new ArrayList<String>();
        container.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreMarker marker) {
                assertSame(container, marker);
                calls.add("load");
            }
        });
        container.setLoadMoreStateListener(new LoadMoreStateListener() {
            @Override
            public void onLoadStarted(LoadMoreMarker marker) {
                assertSame(container, marker);
                calls.add("started");
            }

            @Override
            public void onLoadFinished(LoadMoreMarker marker) {
            }
        });

        LoadMoreScrollListener scroll = new LoadMoreScrollListener(container);
        scroll.onScroll(list, 0, 10, 20);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, calls.size());
        scroll.onScroll(list, 9, 10, 20);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("[started, load]", calls.toString());

        calls.clear();
        android.view.View footer = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getView(2, null, list);
        footer.performClick();
        assertEquals(0, calls.size());
        container.autoLoadMore = false;
        footer.performClick();
        assertEquals("[started, load]", calls.toString());
    }
}
