package com.melrador.ddenglish.loadmore;

import android.view.View;
import android.widget.ListView;

import com.melrador.ddenglish.R;
import com.melrador.ddenglish.TestHost;
import com.melrador.ddenglish.activity.PictureBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/** The picture-book tab's load-more list, on a phone too short to show the whole list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h240dp")
public class LoadMoreTest {

    @Test
    public void reachingTheBottomOrTappingTheFooterLoadsTheNextPage() throws Exception {
        TestHost.startServer();
        PictureBookActivity activity = Robolectric.buildActivity(PictureBookActivity.class).setup().get();
        final LoadMoreListViewContainer container = (LoadMoreListViewContainer) activity.findViewById(R.id.loadMoreContainer);
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        TestHost.waitFor(() -> list.getCount() == 3 && list.getChildCount() > 0, 10000);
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
        assertEquals(4, list.getCount());

        list.smoothScrollBy(100, 100);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals("[started, load]", calls.toString());

        calls.clear();
        list.smoothScrollBy(1000, 100);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertFalse(list.canScrollVertically(1));
        assertEquals("[started, load]", calls.toString());

        calls.clear();
        View footer = list.getAdapter().getView(3, null, list);
        footer.performClick();
        assertEquals(0, calls.size());
        container.autoLoadMore = false;
        footer.performClick();
        assertEquals("[started, load]", calls.toString());
    }
}
