/*
 * Holds helpers that the tests share. There is one server per JVM, kept in a static field and
 * started lazily under the class lock. There is a MediaPlayer create hook that must be installed
 * before activities make their players. Touch and tap helpers send events from the root view and
 * then run the main looper so posted click handlers fire. waitFor alternates idling the main
 * looper with real-time sleeps, so work done on background threads can post its results back and
 * be checked.
 */
package com.melrador.ddenglish;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The host's part for the tests: the stand-in server on this machine, media info for the shadow
 * MediaPlayer, and waiting on the main looper while background work finishes.
 */
public final class TestHost {

    /**
     * Never stopped here, so every test after the first reuses the same running instance and data
     * directory.
     */
    private static StubServer server;

    private TestHost() {
    }

    /**
     * synchronized so that two callers cannot both see null and start two servers on the same
     * port.
     */
    public static synchronized StubServer startServer() throws IOException {
        if (server == null) {
            // The data directory can be overridden with the ddenglish.server.data system property.
            // The default is a path relative to the working directory.
            server = new StubServer(new File(System.getProperty("ddenglish.server.data", "stubs/server/data")),
                    StubServer.DEFAULT_PORT);
            server.start();
        }
        // Runs on every call, not only on creation, so a rate set by an earlier test does not
        // carry over.
        server.setFilesBytesPerSecond(0);
        return server;
    }

    /** The text of the app's latest toast, the custom one or a plain one. */
    public static String latestToast() {
        // Returns null when no toast has been shown in this test.
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with its own view is the app's custom one. Its text is read from R.id.toast_msg,
        // so a layout without that id makes this line throw.
        if (toast.getView() != null) {
            return ((android.widget.TextView) toast.getView().findViewById(R.id.toast_msg)).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Any sound the app plays lasts 6 s and prepares at once; a call in the wrong state errs as on a phone. */
    public static void mediaInfoForAll() {
        // Applies only to MediaPlayers created after this call, so it must be called before the
        // activity under test is built.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(android.media.MediaPlayer player, ShadowMediaPlayer shadow) {
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
                shadow.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
                    @Override
                    public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                        return new ShadowMediaPlayer.MediaInfo(6000, 0);
                    }
                });
            }
        });
    }

    /** A WeChat client of the given version on the phone. */
    public static void installWeChat(int versionCode) {
        // A later call with a different versionCode replaces the entry for the same package, which
        // the settings test relies on to lower the version.
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.tencent.mm";
        info.versionCode = versionCode;
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(info);
    }

    /** What the WeChat stand-in last logged as shared, or null. */
    public static String lastShare() {
        String last = null;
        // Only the last message under the WXAPI tag that starts with "share" is kept, so earlier
        // shares and other messages under that tag are ignored.
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("WXAPI")) {
            if (item.msg.startsWith("share")) {
                last = item.msg;
            }
        }
        return last;
    }

    /** A finger's tap on the middle of a laid-out view, sent through its window as on a phone. */
    public static void tap(View view) {
        // Before layout, width and height are 0, so the tap lands on the view's top-left corner.
        // Tests therefore wait for a nonzero size first. Passing toX equal to x sends no move
        // event.
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f);
    }

    /**
     * A finger put down at (x, y) of the view, moved across to toX when that is elsewhere, and
     * lifted; the events go through the view's window from its root as on a phone.
     */
    public static void touch(View view, float x, float y, float toX) {
        int[] at = new int[2];
        // Events go to the root, so the view's offset in the window is added to turn view-local
        // coordinates into root coordinates.
        view.getLocationInWindow(at);
        View root = view.getRootView();
        // All three events share one down time, with the move 10 ms and the up 20 ms later, so
        // gesture code sees a short, ordered sequence.
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        // Exact float comparison: only a toX identical to x skips the move.
        if (toX != x) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, at[0] + toX, at[1] + y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, at[0] + toX, at[1] + y, 0));
        // Runs what the touch posted, such as the click a view posts on ACTION_UP, so the caller
        // can check the result at once.
        ShadowLooper.shadowMainLooper().idle();
    }

    /** Runs the main looper until the condition holds, failing after the timeout. */
    public static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        // Uses wall-clock time because the awaited work runs on real threads. Each round idles the
        // main looper first, so results they posted are handled before the condition is checked.
        // The condition is always checked at least once, even with a zero timeout. An exception
        // thrown by the condition propagates out.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.shadowMainLooper().idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
