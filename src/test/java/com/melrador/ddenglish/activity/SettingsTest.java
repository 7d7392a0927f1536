/*
 * Tests the settings screen and the screens around it. These cover the theme colour (stored in
 * preferences and applied to screens already open), the WeChat share and its checks, the rows that
 * open rating, feedback and about, and the feedback round trip. They also cover the debug unlock
 * on the about screen, leaving the app with two presses of back, and swipe-back from the left
 * edge. prefs opens the same ddEnglishConfig file the app uses, so tests read and seed app state
 * through it directly.
 */
package com.melrador.ddenglish.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.TestHost;
import com.melrador.ddenglish.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private PreferenceStore prefs;

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
        prefs = new PreferenceStore("ddEnglishConfig", RuntimeEnvironment.getApplication());
    }

    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void themeColourIsStoredAndAppliedAtOnceAndOnResume() throws Exception {
        // The text book and about screens are built before the colour changes, so the test shows
        // that running screens update at once and a paused one on resume.
        TextBookActivity textBook = Robolectric.buildActivity(TextBookActivity.class).setup().get();
        ActivityController<DDEnglishSettingActivity> controller = Robolectric.buildActivity(DDEnglishSettingActivity.class).setup();
        DDEnglishSettingActivity settings = controller.get();
        ActivityController<AboutDDEnglishActivity> about = Robolectric.buildActivity(AboutDDEnglishActivity.class).setup();
        about.pause();

        // The click stores "blue", marks only the blue choice, and restyles this screen's title
        // and the open text book screen.
        settings.findViewById(R.id.blue_fl).performClick();
        assertEquals("blue", prefs.getString("themeColor"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.blue_img).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.orange_img).getVisibility());
        assertEquals(R.drawable.dd_theme_blue, backgroundOf(settings.rootTitleLayout));
        assertEquals(R.drawable.dd_theme_blue, backgroundOf(textBook.findViewById(R.id.top_linear)));
        about.resume();
        assertEquals(R.drawable.dd_theme_blue, backgroundOf(about.get().rootTitleLayout));

        // A new settings screen shows the stored colour's mark, so the selection is read back from
        // preferences.
        controller.pause().stop().destroy();
        DDEnglishSettingActivity again = Robolectric.buildActivity(DDEnglishSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.blue_img).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.green_img).getVisibility());

        again.onEvent("");
        assertEquals(R.drawable.dd_theme_orange, backgroundOf(again.rootTitleLayout));
    }

    @Test
    public void shareGoesToWeChatWithItsChecks() throws Exception {
        DDEnglishSettingActivity settings = Robolectric.buildActivity(DDEnglishSettingActivity.class).setup().get();
        // With no WeChat client installed, the share shows a toast and logs nothing.
        settings.findViewById(R.id.wxshare_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_friendround).performClick();
        assertEquals("您的手机还没有安装微信,暂时不支持该操作", TestHost.latestToast());
        assertNull(TestHost.lastShare());

        TestHost.installWeChat(553779201);
        settings.findViewById(R.id.wxshare_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_friendround).performClick();
        String share = TestHost.lastShare();
        // The share carries the app's title and a URL naming the app's package.
        assertTrue(share, share.contains("scene=1") && share.contains("title=示例应用")
                && share.contains("url=http://a.app.qq.com/o/simple.jsp?pkgname=com.melrador.ddenglish"));
        settings.shareWebpage("http://x", "t", "d", false);
        assertTrue(TestHost.lastShare().contains("scene=0"));

        TestHost.installWeChat(553779200);
        // One version code lower, a timeline request is logged with scene=0 instead of scene=1.
        settings.shareWebpage("http://x", "t", "d", true);
        assertTrue(TestHost.lastShare().contains("scene=0"));

        ConnectivityManager connectivity = (ConnectivityManager) settings.getSystemService(ConnectivityManager.class);
        // With no active network, a toast is shown instead of sharing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        settings.shareWebpage("http://x", "t", "d", true);
        assertEquals("网络似乎是不通的", TestHost.latestToast());
    }

    @Test
    public void rowsOpenRatingFeedbackAndAbout() throws Exception {
        DDEnglishSettingActivity settings = Robolectric.buildActivity(DDEnglishSettingActivity.class).setup().get();
        settings.findViewById(R.id.grade_layout).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        // The rating row opens a market: URI for the app's package.
        assertEquals("market://details?id=com.melrador.ddenglish", market.getDataString());
        settings.findViewById(R.id.feedback_layout).performClick();
        assertEquals(FeedBackDDEnglishActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.about_layout).performClick();
        assertEquals(AboutDDEnglishActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentAndItsAnswerOfferedAtTheNextStart() throws Exception {
        final FeedBackDDEnglishActivity feedback = Robolectric.buildActivity(FeedBackDDEnglishActivity.class).setup().get();
        View send = feedback.findViewById(R.id.feedback_btn);
        // Send stays disabled until the field has text. After a send, the id and content are
        // stored, the field is cleared, and the button is disabled again.
        assertFalse(send.isEnabled());
        EditText edit = (EditText) feedback.findViewById(R.id.feedback_edit);
        edit.setText("声音太小");
        assertTrue(send.isEnabled());
        send.performClick();
        TestHost.waitFor(() -> !prefs.getString("feedbackId").isEmpty(), 10000);
        assertEquals("声音太小", prefs.getString("feedbackContent"));
        assertEquals("", edit.getText().toString());
        assertFalse(send.isEnabled());

        // Seeding an id makes MainActivity ask for an answer when it starts. Once one is stored,
        // it shows the confirm dialog, whose confirm button opens feedback showing both question
        // and reply.
        prefs.putString("feedbackId", "1");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.waitFor(() -> !prefs.getString("answer").isEmpty(), 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的反馈有回复了,是否立即去查看", ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        FeedBackDDEnglishActivity answered = Robolectric.buildActivity(FeedBackDDEnglishActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, answered.findViewById(R.id.top_linear).getVisibility());
        assertEquals("声音太小", ((TextView) answered.findViewById(R.id.feedback_tv)).getText().toString());
        assertEquals("谢谢您的反馈，我们会尽快改进。", ((TextView) answered.findViewById(R.id.reply_tv)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndFiveQuickTapsUnlockDebug() throws Exception {
        AboutDDEnglishActivity about = Robolectric.buildActivity(AboutDDEnglishActivity.class).setup().get();
        TextView version = (TextView) about.findViewById(R.id.version_tv);
        assertEquals("Version 1.0", version.getText().toString());
        AppContext.refreshCount = 0;
        // A minute of looper time passes first so that taps from earlier cannot count. Five taps
        // 600 ms apart unlock nothing, while five taps 300 ms apart unlock debug on the fifth.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMinutes(1));
        for (int i = 0; i < 5; i++) {
            version.performClick();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(600));
        }
        assertEquals(0, AppContext.refreshCount);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMinutes(1));
        for (int i = 0; i < 4; i++) {
            version.performClick();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(300));
        }
        assertEquals(0, AppContext.refreshCount);
        version.performClick();
        assertEquals(1, AppContext.refreshCount);
        assertEquals("您已开启调试功能", TestHost.latestToast());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", TestHost.latestToast());
        assertFalse(main.isFinishing());
        // The gap is a real sleep rather than a looper idle, so this passes only if the two-second
        // window is measured in wall-clock time. The press after it counts as a first press again,
        // and the next one, within 2 s, finishes the activity.
        Thread.sleep(2100);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void swipeFromTheLeftEdgeClosesUnlessDisabledAndATapThereStillReachesItsView() throws Exception {
        AboutDDEnglishActivity about = Robolectric.buildActivity(AboutDDEnglishActivity.class).setup().get();
        View back = about.findViewById(R.id.linear_title_left);
        // Put down 2 px from the left edge with no move, this acts as a tap and reaches the back
        // view, which finishes the screen.
        TestHost.touch(back, 2, back.getHeight() / 2f, 2);
        assertTrue(about.isFinishing());

        AboutDDEnglishActivity dragged = Robolectric.buildActivity(AboutDDEnglishActivity.class).setup().get();
        View content = dragged.getSwipeBackLayout();
        // Dragging from the edge to 60% of the width finishes the screen.
        TestHost.touch(content, 2, 300, content.getWidth() * 0.6f);
        assertTrue(dragged.isFinishing());

        DDEnglishSettingActivity settings = Robolectric.buildActivity(DDEnglishSettingActivity.class).setup().get();
        // The same drag, using the about screen's width, leaves settings open, so swipe-back is
        // turned off there.
        TestHost.touch(settings.getSwipeBackLayout(), 2, 300, content.getWidth() * 0.6f);
        assertFalse(settings.isFinishing());
    }
}
