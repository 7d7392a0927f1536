/*
 * Covers the picture-book screens: the banner and category list, a category shown either grouped
 * or flat, a book's detail pager with autoplay, and the player. Opening a category fills
 * AppContext.app.pictureBooks, and the player looks its book up in those groups, so openPlayer
 * opens the category first. The helpers chain that way: openDetail goes through openCategory.
 * Several tests call listeners and handlers directly with hand-written JSON to reach edge cases.
 * The counts and ids checked come from the server's data.
 */
package com.melrador.ddenglish.activity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.TestHost;
import com.melrador.ddenglish.domain.PictureBook;
import com.melrador.ddenglish.domain.PictureBookWithCategory;
import com.melrador.ddenglish.network.ResponseMessage;
import com.melrador.ddenglish.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureBookTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
        // Every player the activities create therefore reports a 6000 ms duration. The seek checks
        // below rely on that.
        TestHost.mediaInfoForAll();
    }

    /**
     * Extras are key/value pairs in turn, and an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static Intent intent(Class<?> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /**
     * The resource id the background was inflated from, which lets drawables be compared by id.
     */
    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void bannersAndCategoriesLoadAndOpen() throws Exception {
        ActivityController<PictureBookActivity> controller = Robolectric.buildActivity(PictureBookActivity.class).setup();
        final PictureBookActivity activity = controller.get();
        // Waits for both lists to fill: 3 banners and 2 categories.
        TestHost.waitFor(() -> activity.banners.size() == 3 && activity.categories.size() == 2, 10000);
        assertEquals(3, activity.adViewPager.getAdapter().getCount());
        assertEquals(3, activity.indicatorLayout.getChildCount());
        assertEquals(0, activity.listView.getFooterViewsCount());
        // The tap needs a laid-out pager. Otherwise it lands at (0, 0).
        TestHost.waitFor(() -> activity.adViewPager.getHeight() > 0, 5000);
        TestHost.tap(activity.adViewPager);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The tap is taken while the first banner shows, so its link is the one opened.
        assertTrue(link.getData().toString().endsWith("/files/banners/1.html"));

        // Each 4 s of looper time is expected to turn exactly one page. The 8 s passed while
        // paused and stopped turn none, so auto-scrolling only runs between start and stop.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(4));
        assertEquals(1, activity.adViewPager.getCurrentItem());
        controller.pause().stop();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(8));
        assertEquals(1, activity.adViewPager.getCurrentItem());
        controller.start().resume();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(4));
        assertEquals(2, activity.adViewPager.getCurrentItem());

        // Position 2 is expected to open category "2". The click also stores that category on
        // AppContext.app, which later screens read.
        activity.listView.performItemClick(null, 2, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("categoryId"));
        assertEquals("自然科普", detail.getStringExtra("categoryName"));
        assertEquals("2", AppContext.app.category.getCategoryId());

        // Emptied first so the wait below can only succeed once the refresh handler has loaded
        // both lists again.
        activity.categories.clear();
        activity.banners.clear();
        new PictureBookPtrHandler(activity).onRefreshBegin(activity.ptrFrame);
        TestHost.waitFor(() -> activity.banners.size() == 3 && activity.categories.size() == 2, 10000);
    }

    @Test
    public void noBannersHideThePagerAndDotsFollowThePage() throws Exception {
        final PictureBookActivity activity = Robolectric.buildActivity(PictureBookActivity.class).setup().get();
        TestHost.waitFor(() -> activity.banners.size() == 3, 10000);
        // The indicator children are the dots, one per banner, in page order.
        View[] dots = new View[3];
        for (int i = 0; i < 3; i++) {
            dots[i] = activity.indicatorLayout.getChildAt(i);
        }
        activity.adViewPager.setCurrentItem(1);
        // Checked with no idle after setCurrentItem, so the page-change handler must restyle the
        // dots synchronously.
        assertEquals(R.drawable.banner_dian_focus, backgroundOf(dots[1]));
        assertEquals(R.drawable.banner_dian_blur, backgroundOf(dots[0]));
        assertEquals(R.drawable.banner_dian_blur, backgroundOf(dots[2]));

        // A successful response with an empty data array hides the pager's parent container rather
        // than the pager alone.
        new BannerResponseListener(activity).onResponse(
                new ResponseMessage("{\"result\":{\"code\":200,\"msg\":\"\"},\"data\":[]}"));
        assertEquals(View.GONE, ((View) activity.adViewPager.getParent()).getVisibility());
    }

    static CategoryDetailActivity openCategory(String id) throws Exception {
        // The category name is just "c" plus the id. The test waits for the activity's
        // ptrInitialized flag before returning.
        final CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class,
                intent(CategoryDetailActivity.class, "categoryId", id, "categoryName", "c" + id)).setup().get();
        TestHost.waitFor(() -> activity.ptrInitialized, 10000);
        return activity;
    }

    @Test
    public void groupedCategoryShowsGroupsAndRemembersTheirExpansion() throws Exception {
        // Category "1" comes back grouped, so the expandable list shows and the grid is hidden.
        // With no stored state, group 0 starts expanded.
        CategoryDetailActivity activity = openCategory("1");
        assertEquals(View.VISIBLE, activity.expandableList.getVisibility());
        assertEquals(View.GONE, activity.gridView.getVisibility());
        assertEquals(2, activity.expandableAdapter.getGroupCount());
        assertTrue(activity.expandableList.isGroupExpanded(0));
        // The groups are also stored app-wide on AppContext.app, where the player later looks
        // books up.
        assertEquals(2, AppContext.app.pictureBooks.size());
        assertEquals("Little Red Hen", AppContext.app.pictureBooks.get(0).getPictureBooks().get(1).getName());

        // Expansion is stored in the ddEnglishConfig preferences under "categoryId:group".
        // Collapsing 0 and expanding 1 gives "1:0" false and "1:1" true, and a fresh screen
        // restores that.
        activity.expandableList.collapseGroup(0);
        activity.expandableList.expandGroup(1);
        PreferenceStore prefs = new PreferenceStore("ddEnglishConfig", activity);
        assertFalse(prefs.getBoolean("1:0"));
        assertTrue(prefs.getBoolean("1:1"));

        CategoryDetailActivity again = openCategory("1");
        assertFalse(again.expandableList.isGroupExpanded(0));
        assertTrue(again.expandableList.isGroupExpanded(1));
    }

    @Test
    public void flatCategoryShowsOneGridAndABookOpensItsDetail() throws Exception {
        // Category "2" is flat: one grid of 2 books, still kept on AppContext as a single group.
        CategoryDetailActivity activity = openCategory("2");
        assertEquals(View.VISIBLE, activity.gridView.getVisibility());
        assertEquals(View.GONE, activity.expandableList.getVisibility());
        assertEquals(2, activity.pictureBooks.size());
        assertEquals(1, AppContext.app.pictureBooks.size());
        assertEquals(2, AppContext.app.pictureBooks.get(0).getPictureBooks().size());

        // The grid must have laid out its children before one can be tapped.
        TestHost.waitFor(() -> activity.gridView.getChildCount() == 2, 5000);
        TestHost.tap(activity.gridView.getChildAt(1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("pb5", detail.getStringExtra("pictureBookId"));
        // The whole book list travels as a serializable extra, so the detail screen gets every
        // book of the category and not just the tapped one.
        assertEquals(2, ((java.util.List<?>) detail.getSerializableExtra("pictureBooks")).size());

        // An empty successful response keeps the grid shown and empties its list rather than
        // switching views.
        new CategoryDetailResponseListener(activity).handleResponse(new ResponseMessage("{\"result\":{\"code\":200},\"data\":[]}"));
        assertEquals(View.VISIBLE, activity.gridView.getVisibility());
        assertEquals(0, activity.pictureBooks.size());
    }

    /**
     * Taps the first book of category "2", which is pb4. The test then waits until the detail
     * activity has created its adapter.
     */
    static PictureBookDetailActivity openDetail() throws Exception {
        final CategoryDetailActivity category = openCategory("2");
        TestHost.waitFor(() -> category.gridView.getChildCount() == 2, 5000);
        TestHost.tap(category.gridView.getChildAt(0));
        Intent intent = shadowOf(category).getNextStartedActivity();
        final PictureBookDetailActivity activity = Robolectric.buildActivity(PictureBookDetailActivity.class, intent).setup().get();
        TestHost.waitFor(() -> activity.adapter != null, 10000);
        return activity;
    }

    @Test
    public void detailFillsThePagerAndAutoPlayTurnsThePagesToTheEnd() throws Exception {
        final PictureBookDetailActivity activity = openDetail();
        assertEquals(4, activity.adapter.getCount());
        assertEquals(View.VISIBLE, activity.bottomLayout.getVisibility());
        // The audio source is set while the screen opens, from the book's base path plus
        // "audio.wav".
        assertEquals(DataSource.toDataSource(activity.bookDetail.getBasePath() + "audio.wav"),
                shadowOf(activity.mediaPlayer).getDataSource());
        ViewGroup last = (ViewGroup) activity.adapter.instantiateItem(activity.viewPager, 3);
        // The last of the 4 pages is built as a GridView holding one item.
        assertEquals(1, ((android.widget.GridView) last).getAdapter().getCount());

        // Switches autoplay on and shows a toast.
        activity.findViewById(R.id.image_play).performClick();
        assertTrue(activity.autoPlay);
        assertEquals("自动播放已开启", TestHost.latestToast());
        long started = System.currentTimeMillis();
        TestHost.waitFor(() -> activity.viewPager.getCurrentItem() == 1, 5000);
        // Measured in wall time, matching waitFor. The lower bound shows the first turn is not
        // immediate.
        assertTrue(System.currentTimeMillis() - started >= 1400);
        // Reaching the last page ends autoplay: the bottom bar is hidden and the player stops.
        TestHost.waitFor(() -> activity.viewPager.getCurrentItem() == 3, 10000);
        assertEquals(View.GONE, activity.bottomLayout.getVisibility());
        assertFalse(activity.autoPlay);
        assertFalse(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void listenOpensThePictureBookPlayer() throws Exception {
        PictureBookDetailActivity activity = openDetail();
        activity.findViewById(R.id.image_listen_tap).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureBookPlayTapActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("pb4", player.getStringExtra("pictureBookId"));
        // Opening the player also finishes the detail screen.
        assertTrue(activity.isFinishing());
    }

    static PictureBookPlayTapActivity openPlayer(String category, String book) throws Exception {
        // Opened first so that AppContext.app.pictureBooks holds the groups the player searches
        // for the book. The wait covers both the page list loading and playback starting.
        openCategory(category);
        final PictureBookPlayTapActivity activity = Robolectric.buildActivity(PictureBookPlayTapActivity.class,
                intent(PictureBookPlayTapActivity.class, "pictureBookId", book)).setup().get();
        TestHost.waitFor(() -> activity.pages.size() > 0 && activity.mediaPlayer.isPlaying(), 10000);
        return activity;
    }

    @Test
    public void playerPlaysTheChosenBookWithItsControls() throws Exception {
        final PictureBookPlayTapActivity activity = openPlayer("1", "pb2");
        // pb2 is the second book of group 0 in category "1", so it is selected under the key
        // "0:1".
        assertEquals(0, activity.groupIndex);
        assertEquals(1, activity.childIndex);
        assertEquals(Boolean.TRUE, activity.selectedMap.get("0:1"));
        assertEquals("Little Red Hen", activity.titleView.getText().toString());
        assertEquals("悦读园出版社\n\n2015年12月", activity.pressTimeText.getText().toString());

        // The center button toggles between paused and playing.
        activity.findViewById(R.id.image_play_center).performClick();
        assertTrue(activity.paused);
        assertFalse(activity.mediaPlayer.isPlaying());
        activity.findViewById(R.id.image_play_center).performClick();
        assertTrue(activity.mediaPlayer.isPlaying());

        // Next page jumps to the following page's start at 2000 ms. Seekbar progress 50 then maps
        // to 3000 ms, half of the 6000 ms every player reports.
        activity.findViewById(R.id.image_play_next).performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(2000, activity.mediaPlayer.getCurrentPosition(), 100);
        activity.seekBar.setProgress(50);
        // Called directly, as when a finger releases the bar.
        activity.onStopTrackingTouch(activity.seekBar);
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(3000, activity.mediaPlayer.getCurrentPosition(), 100);

        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback, and returning to idle resumes it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(activity.mediaPlayer.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(activity.mediaPlayer.isPlaying());

        TestHost.installWeChat(553779201);
        // The title's right button opens the share dialog. Choosing share_friendround logs scene=1
        // once a client of that version is installed.
        TestHost.tap(activity.findViewById(R.id.btn_title_right));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.share_friendround).performClick();
        assertTrue(TestHost.lastShare().contains("scene=1"));
    }

    @Test
    public void listOrderWrapsWithinTheGroup() throws Exception {
        final PictureBookPlayTapActivity activity = openPlayer("1", "pb2");
        // In the default order, completion replays the same book from 0, and childIndex stays 1.
        activity.seekToNextPage();
        activity.onCompletion(activity.mediaPlayer);
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(0, activity.mediaPlayer.getCurrentPosition(), 50);
        assertEquals(1, activity.childIndex);

        activity.findViewById(R.id.image_play_mode).performClick();
        assertEquals("列表循环播放", TestHost.latestToast());
        // After switching to list loop, completion moves to the next book in the group. Group 0
        // holds 2 books, so from child 1 it wraps to child 0 and groupIndex stays 0.
        activity.onCompletion(activity.mediaPlayer);
        TestHost.waitFor(() -> Boolean.TRUE.equals(activity.selectedMap.get("0:0")), 10000);
        assertEquals(0, activity.groupIndex);
        assertEquals("The Three Bears", activity.titleView.getText().toString());
    }

    @Test
    public void pageSeekEdges() throws Exception {
        final PictureBookPlayTapActivity activity = openPlayer("2", "pb4");
        // pb4's pages start at 0, 2000 and 4000 ms. For example, from 1700 ms, page start gives 0
        // and next gives 2000. From 5000 ms, both give 4000, because there is no page after the
        // last.
        int[][] cases = {
                // position, page start, next page
                {0, 0, 2000},
                {1700, 0, 2000},
                {3000, 2000, 4000},
                {5000, 4000, 4000},
                {5800, 4000, 4000},
        };
        for (int[] c : cases) {
            // Idling after each seek lets the shadow finish the seek before the method reads the
            // position.
            activity.mediaPlayer.seekTo(c[0]);
            ShadowLooper.shadowMainLooper().idle();
            activity.seekToPageStart();
            ShadowLooper.shadowMainLooper().idle();
            assertEquals("start from " + c[0], c[1], activity.mediaPlayer.getCurrentPosition(), 50);
            activity.mediaPlayer.seekTo(c[0]);
            ShadowLooper.shadowMainLooper().idle();
            activity.seekToNextPage();
            ShadowLooper.shadowMainLooper().idle();
            assertEquals("next from " + c[0], c[2], activity.mediaPlayer.getCurrentPosition(), 50);
        }

        activity.pages.clear();
        // Page starts arrive unordered (2.6, 0.0, 2.0) and are sorted ascending to 0.0, 2.0, 2.6,
        // so index 1 is 2.0 and index 2 is 2.6.
        new PictureBookDetailListener(activity, 0, 0).onResponse(new ResponseMessage("{\"result\":{\"code\":200},"
                + "\"data\":{\"pressDate\":0,\"pages\":[{\"start\":2.6},{\"start\":0.0},{\"start\":2.0}]}}"));
        assertEquals(2.0f, activity.pages.get(1).getStart(), 0.001f);
        assertEquals(2.6f, activity.pages.get(2).getStart(), 0.001f);
        // A body with no result shows the error_unkown toast.
        new PictureBookDetailListener(activity, 0, 0).onResponse(new ResponseMessage("{}"));
        assertEquals(activity.getString(R.string.error_unkown), TestHost.latestToast());
    }

    @Test
    public void aBookInAnyOfManyGroupsCanBeChosen() throws Exception {
        // Twelve groups, group 1 with eleven books; the book played is group 11's first.
        List<PictureBookWithCategory> groups = AppContext.app.pictureBooks;
        // The groups are rebuilt in place on AppContext.app, replacing whatever was there. Only
        // group 11 holds pb2, so the player must search every group to reach it.
        groups.clear();
        for (int g = 0; g < 12; g++) {
            List<PictureBook> books = new ArrayList<PictureBook>();
            for (int c = 0; c < (g == 1 ? 11 : 1); c++) {
                PictureBook book = new PictureBook();
                book.setPictureBookId(g == 11 ? "pb2" : "x" + g + "-" + c);
                book.setName("book " + g + "-" + c);
                books.add(book);
            }
            PictureBookWithCategory group = new PictureBookWithCategory();
            group.setPictureBooks(books);
            groups.add(group);
        }
        final PictureBookPlayTapActivity activity = Robolectric.buildActivity(PictureBookPlayTapActivity.class,
                intent(PictureBookPlayTapActivity.class, "pictureBookId", "pb2")).setup().get();
        TestHost.waitFor(() -> activity.mediaPlayer.isPlaying(), 10000);
        assertEquals(11, activity.groupIndex);

        // Group 1's eleventh book: the list header, 2 rows of group 0, group 1's header and 10 books before it.
        ((ExpandableListView) activity.findViewById(R.id.expandable_list)).performItemClick(null, 14, 0);
        // The click selects group 1's book at child index 10.
        assertEquals(1, activity.groupIndex);
        assertEquals(10, activity.childIndex);
    }
}
