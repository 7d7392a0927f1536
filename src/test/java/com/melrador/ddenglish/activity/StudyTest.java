/*
 * Robolectric tests that drive the study screen and the course player over the demo book, which is
 * unpacked from the app's assets before each test. Each test opens StudyEnglishActivity through
 * open(), which waits until the pages are loaded and a page layout exists. Player tests reach
 * PlayTapActivity by clicking the sentence-list button and starting the intent the study screen
 * sent. Hotspot views carry their Tap as the view tag, so assertions read timing and text from
 * there. Tap times are in seconds while player positions are checked in milliseconds.
 */
package com.melrador.ddenglish.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrador.ddenglish.AppConfig;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.TestHost;
import com.melrador.ddenglish.domain.Book;
import com.melrador.ddenglish.domain.Course;
import com.melrador.ddenglish.domain.Tap;
import com.melrador.ddenglish.domain.Unit;
import com.melrador.ddenglish.utils.PreferenceStore;
import com.melrador.ddenglish.utils.ZipUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    /**
     * Runs before every test, so each one starts from a freshly unpacked demo folder under the
     * books directory. TestHost.mediaInfoForAll() is called before any activity is built.
     */
    @Before
    public void setUp() throws Exception {
        TestHost.mediaInfoForAll();
        InputStream demo = RuntimeEnvironment.getApplication().getAssets().open("demo.zip");
        ZipUtils.unzip(demo, AppConfig.getBooksDirectory());
        demo.close();
    }

    /**
     * Carries the folder name twice, as the bookPath string extra and inside the serialized Book.
     * Both match the demo folder that setUp unpacks into.
     */
    static Intent demoIntent() {
        Book book = new Book();
        book.setBookPath("demo");
        book.setName("演示");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyEnglishActivity.class);
        intent.putExtra("bookPath", "demo");
        intent.putExtra("book", book);
        return intent;
    }

    /**
     * setup() runs create, start and resume. Loading is asynchronous, so this polls for up to 10 s
     * until dataLoaded is set and the adapter has a current page layout, which every test then
     * reads.
     */
    static StudyEnglishActivity open(ActivityController<StudyEnglishActivity> controller) throws Exception {
        final StudyEnglishActivity activity = controller.setup().get();
        TestHost.waitFor(() -> activity.dataLoaded && activity.adapter != null
                && activity.adapter.getCurrentLayout() != null, 10000);
        return activity;
    }

    /** Clicks a view of the screen, or of its latest popup (the bottom toolbar, a menu). */
    static void click(StudyEnglishActivity activity, int id) {
        // Looks in the activity's own views first. A null result means the id sits in a popup, so
        // the latest popup window of the application is searched instead. A view found in neither
        // place throws on performClick.
        View view = activity.findViewById(id);
        if (view == null) {
            view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
        }
        view.performClick();
    }

    @Test
    public void hotspotsComeFromTheTapTableAndATapPlaysItsSentence() throws Exception {
        final StudyEnglishActivity activity = open(Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent()));
        assertEquals(4, activity.pages.size());
        ViewGroup page = activity.adapter.getCurrentLayout();
        // The demo has four pages. The current page holds three children, and the one at index 2
        // is the hotspot for TapID 2: 2.2 to 3.6 s of class1.wav.
        assertEquals(3, page.getChildCount());
        final View hotspot = page.getChildAt(2);
        Tap tap = (Tap) hotspot.getTag();
        assertEquals(2.2, tap.getStart(), 0.001);
        assertEquals(3.6, tap.getEnd(), 0.001);
        assertEquals(2, tap.getTag());
        assertTrue(tap.getSoundName().endsWith("demo/sound/class1.wav"));
        assertEquals("Nice to meet you.", tap.getOriginal());

        // Clicking plays just that sentence, so the position is at least its 2200 ms start. The
        // hotspot is selected while it plays, then within 5 s it loses its selection and the
        // player stops.
        hotspot.performClick();
        TestHost.waitFor(() -> activity.player.isPlaying(), 5000);
        assertTrue(hotspot.isSelected());
        assertTrue(activity.player.getCurrentPosition() >= 2200);
        TestHost.waitFor(() -> !hotspot.isSelected(), 5000);
        assertFalse(activity.player.isPlaying());
    }

    @Test
    public void playButtonGoesOnFromTapToTapAndPageToPage() throws Exception {
        final StudyEnglishActivity activity = open(Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent()));
        // The play button starts continuous play at the page's child 1 hotspot. The test then
        // waits for the pager to reach page 1 and for TapID 3 there to become the selected current
        // tap.
        click(activity, R.id.image_play);
        assertTrue(activity.playing);
        assertEquals(((Tap) activity.adapter.getCurrentLayout().getChildAt(1).getTag()).getTapID(),
                ((Tap) activity.currentTapView.getTag()).getTapID());
        TestHost.waitFor(() -> activity.viewPager.getCurrentItem() == 1, 10000);
        TestHost.waitFor(() -> activity.currentTapView != null && ((Tap) activity.currentTapView.getTag()).getTapID() == 3, 5000);
        assertTrue(activity.currentTapView.isSelected());
    }

    @Test
    public void lastPageStopsPlaybackAndParksThePager() throws Exception {
        final StudyEnglishActivity activity = open(Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent()));
        // playing is set by hand and the pager is moved to the last index, 3, so advancing from
        // that page's last hotspot has nowhere to go. It must turn playing off, keep currentPage
        // at 3, clear currentTapView and show the last-page toast.
        activity.playing = true;
        activity.viewPager.setCurrentItem(3);
        View last = activity.adapter.getCurrentLayout().getChildAt(2);
        activity.advanceToNextTap(last);
        assertFalse(activity.playing);
        assertEquals(3, activity.currentPage);
        assertNull(activity.currentTapView);
        assertEquals("亲,已经到最后一页了", TestHost.latestToast());
    }

    @Test
    public void unitMenuJumpsToTheCoursePage() throws Exception {
        final StudyEnglishActivity activity = open(Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent()));
        // linear_menu opens the unit menu, whose list has two units. Flat position 5 is a course
        // row on page 3, so clicking it closes the window and moves the pager there.
        click(activity, R.id.linear_menu);
        assertTrue(activity.unitMenuWindow.isShowing());
        ExpandableListView list = (ExpandableListView) activity.unitMenuWindow.getContentView().findViewById(R.id.expandable_list);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        list.performItemClick(null, 5, 0);
        assertFalse(activity.unitMenuWindow.isShowing());
        assertEquals(3, activity.viewPager.getCurrentItem());
    }

    @Test
    public void translationShowsTheExplainOfTheTapPlayed() throws Exception {
        final StudyEnglishActivity activity = open(Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent()));
        TextView training = (TextView) activity.findViewById(R.id.trainning_tv);
        // The first click turns translation on, and tapping the page's child 1 hotspot then shows
        // that tap's Chinese explain in trainning_tv. A second click turns translation off and
        // hides the view.
        click(activity, R.id.linear_trainning);
        activity.adapter.getCurrentLayout().getChildAt(1).performClick();
        assertEquals(View.VISIBLE, training.getVisibility());
        assertEquals("你好，我是迈克。", training.getText().toString());
        click(activity, R.id.linear_trainning);
        assertEquals(View.GONE, training.getVisibility());
    }

    @Test
    public void brightnessSetsTheWindowAndNeverGoesBelow80() throws Exception {
        final StudyEnglishActivity activity = open(Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent()));
        // The popup's seek bar maps progress p to p/255 for the window brightness, so 204 gives
        // 204/255 = 0.8. Progress 10 is raised to the floor of 80, giving 80/255 ≈ 0.314.
        click(activity, R.id.linear_bright);
        SeekBar bar = (SeekBar) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.seek_bar);
        bar.setProgress(204);
        assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        bar.setProgress(10);
        assertEquals(80 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void pageWithoutTapsShowsTheEmptyTipAndPositionIsRestored() throws Exception {
        ActivityController<StudyEnglishActivity> controller = Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent());
        final StudyEnglishActivity activity = open(controller);
        // Page index 2 has no taps, so clicking its first child shows empty_tip_tv instead of
        // playing anything.
        activity.viewPager.setCurrentItem(2);
        activity.adapter.getCurrentLayout().getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_tip_tv).getVisibility());

        // Destroying the activity stores the current page under studyIndex in the ddEnglishConfig
        // preferences. A new activity opened with the same intent starts on that page.
        controller.pause().stop().destroy();
        assertEquals(2, new PreferenceStore("ddEnglishConfig", activity).getInt("studyIndex"));
        StudyEnglishActivity again = open(Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent()));
        assertEquals(2, again.viewPager.getCurrentItem());
    }

    /**
     * Robolectric records the intent sent by linear_tap instead of launching it. The helper checks
     * its target class and builds PlayTapActivity from that same intent, so the player gets the
     * extras the study screen put in.
     */
    static PlayTapActivity openPlayer(StudyEnglishActivity study) {
        click(study, R.id.linear_tap);
        Intent intent = shadowOf(study).getNextStartedActivity();
        assertEquals(PlayTapActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PlayTapActivity.class, intent).setup().get();
    }

    @Test
    public void coursePlayerPlaysACourseAndItsSentencesFollow() throws Exception {
        StudyEnglishActivity study = open(Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent()));
        final PlayTapActivity player = openPlayer(study);
        ExpandableListView list = (ExpandableListView) player.findViewById(R.id.expandable_list);
        // Flat position 2 is the first course of the first unit, since position 0 is the list
        // header and 1 the unit row. After the click the player is playing, checkedMap marks "0:0"
        // (group:child), and the course holds two taps.
        list.performItemClick(null, 2, 0);
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(Boolean.TRUE, player.checkedMap.get("0:0"));
        assertEquals(2, player.taps.size());

        // Next from the course start moves to the first sentence, then to the second, landing at
        // its 2200 ms start within 100 ms. Previous from there stays at 2200, because the position
        // is already at the start of the current sentence.
        player.findViewById(R.id.image_play_next).performClick();
        TestHost.waitFor(() -> "Hello, I'm Mike.".equals(player.courseTitleView.getText().toString()), 5000);
        player.findViewById(R.id.image_play_next).performClick();
        TestHost.waitFor(() -> "Nice to meet you.".equals(player.courseTitleView.getText().toString()), 5000);
        assertEquals(2200, player.mediaPlayer.getCurrentPosition(), 100);
        player.findViewById(R.id.image_play_pre).performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(2200, player.mediaPlayer.getCurrentPosition(), 100);

        // The center button toggles between pause and play.
        player.findViewById(R.id.image_play_center).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        player.findViewById(R.id.image_play_center).performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        // A sharing app is installed through TestHost before the title bar's right button opens
        // the share dialog. Choosing sharetofriend must produce a share carrying scene=0.
        TestHost.installWeChat(553779201);
        TestHost.tap(player.findViewById(R.id.btn_title_right));
        ShadowDialog.getLatestDialog().findViewById(R.id.sharetofriend).performClick();
        assertTrue(TestHost.lastShare().contains("scene=0"));
    }

    @Test
    public void orderModeMovesOnAndWrapsWhileSingleLoopRepeats() throws Exception {
        StudyEnglishActivity study = open(Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent()));
        PlayTapActivity player = openPlayer(study);
        // By default a finished course repeats: completing child 1 of group 0 leaves childIndex at
        // 1 and rewinds to 0 ms.
        player.playTap(0, 1);
        player.onCompletion(player.mediaPlayer);
        assertEquals(1, player.childIndex);
        assertEquals(0, player.mediaPlayer.getCurrentPosition());

        // One click on the mode button switches to list loop, as the toast confirms. Completing
        // the course at (0,1) then moves on to (1,0), and completing (1,1) wraps around to (0,0).
        player.findViewById(R.id.image_play_mode).performClick();
        assertEquals("列表循环播放", TestHost.latestToast());
        player.onCompletion(player.mediaPlayer);
        assertEquals(1, player.groupIndex);
        assertEquals(0, player.childIndex);
        player.playTap(1, 1);
        player.onCompletion(player.mediaPlayer);
        assertEquals(0, player.groupIndex);
        assertEquals(0, player.childIndex);
    }

    /**
     * Idles the main looper after seeking so the shadowed player's seek is applied before anything
     * reads the position.
     */
    private static void seek(PlayTapActivity player, int position) {
        player.mediaPlayer.seekTo(position);
        ShadowLooper.shadowMainLooper().idle();
    }

    @Test
    public void sentenceSeekEdges() throws Exception {
        StudyEnglishActivity study = open(Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent()));
        PlayTapActivity player = openPlayer(study);
        player.playTap(0, 0);
        // Each row is a start position in ms, then the expected results of previous and of next,
        // checked within 50 ms. Course 0's sentences start at 200 and 2200 ms. From inside the
        // first (1000, 1900 ms), previous returns to 200 and next goes to 2200. From inside or
        // after the second (3000, 3900 ms), both land on 2200. From 0 ms, both land on 200.
        int[][] cases = {
                // position, previous, next
                {0, 200, 200},
                {1000, 200, 2200},
                {1900, 200, 2200},
                {3000, 2200, 2200},
                {3900, 2200, 2200},
        };
        for (int[] c : cases) {
            seek(player, c[0]);
            player.seekPreviousTap();
            // Idled again so the seek issued by seekPreviousTap, and below by seekNextTap, takes
            // effect before the position is read.
            ShadowLooper.shadowMainLooper().idle();
            assertEquals("previous from " + c[0], c[1], player.mediaPlayer.getCurrentPosition(), 50);
            seek(player, c[0]);
            player.seekNextTap();
            ShadowLooper.shadowMainLooper().idle();
            assertEquals("next from " + c[0], c[2], player.mediaPlayer.getCurrentPosition(), 50);
        }
    }

    @Test
    public void sentencesUnderOneSecondApartAreSortedByStart() throws Exception {
        // A third tap of course 00, 1.6-2.2 s, stored after the 2.2 s one (the demo's own ciphertexts).
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppConfig.getBooksDirectory() + "demo/book.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        // The inserted row copies tap 1's page and geometry and takes tap 1's end as its start and
        // tap 2's start as its end. It gets TapID 7, so it is stored after both existing taps.
        db.execSQL("insert into Tap select 7, PageID, X, Y, Width, Height, End, (select Start from Tap where TapID = 2),"
                + " SoundName, 'Me too.', '我也是。' from Tap where TapID = 1");
        db.close();
        StudyEnglishActivity study = open(Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent()));
        PlayTapActivity player = openPlayer(study);
        ((ExpandableListView) player.findViewById(R.id.expandable_list)).performItemClick(null, 2, 0);
        // Sorting by start puts the new sentence at index 1, so next from 1000 ms lands at 1600
        // rather than 2200.
        assertEquals(1.6, player.taps.get(1).getStart(), 0.001);
        seek(player, 1000);
        TestHost.tap(player.findViewById(R.id.image_play_next));
        assertEquals(1600, player.mediaPlayer.getCurrentPosition(), 50);
    }

    @Test
    public void courseWithoutSentencesIgnoresPreviousAndNext() throws Exception {
        StudyEnglishActivity study = open(Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent()));
        PlayTapActivity player = openPlayer(study);
        ((ExpandableListView) player.findViewById(R.id.expandable_list)).performItemClick(null, 5, 0);
        // The course at flat position 5 has no taps, so previous and next must neither seek nor
        // pause. The position stays at 1000 ms within 50 ms and playback goes on.
        assertEquals(0, player.taps.size());
        seek(player, 1000);
        TestHost.tap(player.findViewById(R.id.image_play_next));
        TestHost.tap(player.findViewById(R.id.image_play_pre));
        assertEquals(1000, player.mediaPlayer.getCurrentPosition(), 50);
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void aCourseInAnyOfManyUnitsIsHighlightedAlone() throws Exception {
        // Twelve units, unit 1 with eleven courses, all on the demo's first sound.
        ArrayList<Unit> units = new ArrayList<Unit>();
        // Every course shares courseId 1, so the highlighted row can only be told apart by group
        // and child, not by id.
        ArrayList<List<Course>> courses = new ArrayList<List<Course>>();
        for (int g = 0; g < 12; g++) {
            units.add(new Unit());
            List<Course> unit = new ArrayList<Course>();
            for (int c = 0; c < (g == 1 ? 11 : 1); c++) {
                Course course = new Course();
                course.setCourseId(1);
                course.setSoundName("class1.wav");
                unit.add(course);
            }
            courses.add(unit);
        }
        // The player is built directly from unitList and childData extras rather than through the
        // study screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayTapActivity.class);
        intent.putExtra("unitList", units);
        intent.putExtra("childData", courses);
        intent.putExtra("book", demoIntent().getSerializableExtra("book"));
        PlayTapActivity player = Robolectric.buildActivity(PlayTapActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) player.findViewById(R.id.expandable_list);

        // Unit 11's course: the header, 2 rows of unit 0, 12 of unit 1 and 2 rows each for units 2 to 10.
        list.performItemClick(null, 34, 0);
        // Playing unit 11's course must not also highlight child 10 of unit 1, even though it has
        // the same id and sound. That row's background stays transparent.
        assertEquals(11, player.groupIndex);
        View row = list.getExpandableListAdapter().getChildView(1, 10, false, null, list);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void goToPageSendsTheStudyScreenToTheCourse() throws Exception {
        StudyEnglishActivity study = open(Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent()));
        PlayTapActivity player = openPlayer(study);
        ExpandableListView list = (ExpandableListView) player.findViewById(R.id.expandable_list);
        // Tapping the right_tv link on unit 1's first course finishes the player and moves the
        // still-open study screen to page 2, where that course is.
        View row = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
        row.findViewById(R.id.right_tv).performClick();
        assertTrue(player.isFinishing());
        assertEquals(2, study.viewPager.getCurrentItem());
    }

    @Test
    public void ringingPausesAndIdleResumes() throws Exception {
        StudyEnglishActivity study = open(Robolectric.buildActivity(StudyEnglishActivity.class, demoIntent()));
        PlayTapActivity player = openPlayer(study);
        player.playTap(0, 0);
        // The shadowed TelephonyManager delivers call-state changes to the player: ringing pauses
        // playback and idle resumes it.
        TelephonyManager telephony = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.mediaPlayer.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(player.mediaPlayer.isPlaying());
    }
}
