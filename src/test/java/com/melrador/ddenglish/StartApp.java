/*
 * Drives the app under Robolectric from the launcher intent through its first three screens and
 * prints each screen's visible texts. The server is started and MediaPlayer info is set first.
 * WelcomeActivity is then built from a MAIN/LAUNCHER intent, and the main looper is polled until
 * it starts another activity. That activity is built from the intent it was given and treated as a
 * TabActivity, and its three tab indicators are printed. Finally the current tab's content intent
 * is built as an activity and printed once its text shows. texts and collect flatten a view tree
 * into one line of bracketed strings.
 */
package com.melrador.ddenglish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.melrador.ddenglish.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the stand-in server, then the app from its launcher activity as a phone's
 * launcher would start it, printing what each screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be running before WelcomeActivity is built, and the media info before
        // any MediaPlayer is created, because the create listener only reaches players made after
        // it is set.
        TestHost.startServer();
        TestHost.mediaInfoForAll();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        print(welcome);
        // One-element arrays let the lambda below write the intent it finds, since a lambda can
        // capture only effectively final locals.
        final Activity[] current = {welcome};
        final Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so this polls for up to
        // 15 s until WelcomeActivity starts something on its own.
        TestHost.waitFor(() -> (next[0] = shadowOf(current[0]).getNextStartedActivity()) != null, 15000);
        // The class comes from the intent's component rather than being named here, so whatever
        // activity the welcome screen chose is built, and the same intent is passed so its extras
        // arrive.
        Activity main = Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
        print(main);
        // The cast throws ClassCastException if the started activity is not a TabActivity.
        ShadowTabHost tabs = shadowOf(((android.app.TabActivity) main).getTabHost());
        for (String tag : new String[]{"text_book", "picture_book", "setting"}) {
            TabHost.TabSpec spec = tabs.getSpecByTag(tag);
            System.out.println("  tab " + tag + ": " + texts(shadowOf(spec).getIndicatorAsView()));
        }
        // The current tab's content is an intent, so it is built as a separate activity in the
        // same way as the earlier ones.
        Intent content = shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
        final Activity tab = Robolectric.buildActivity(classOf(content), content).setup().get();
        // Polls until that string appears among the visible texts, so the print shows the filled
        // tab rather than its empty first layout.
        TestHost.waitFor(() -> texts(tab.getWindow().getDecorView()).contains("人教版"), 15000);
        print(tab);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // Class.forName returns Class<?>, and this cast is unchecked. A class that is not an
        // Activity only fails later, in buildActivity. An intent with no component throws
        // NullPointerException here.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + texts(activity.getWindow().getDecorView()));
    }

    /** The texts of the shown text views under a view, in order. */
    static String texts(View view) {
        // For example, a layout holding TextViews "A" and "" and a GONE TextView "B" gives "[A] ".
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Depth-first and in child order. A view that is not VISIBLE is skipped together with its
     * whole subtree, and buttons count as well because they are TextViews.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing, so blank labels leave no "[]" in the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
