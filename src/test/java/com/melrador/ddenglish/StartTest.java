/*
 * Checks the launch path: WelcomeActivity must start MainActivity on its own, and MainActivity's
 * tab host must carry the three tabs with their titles. setUp ensures the server is running before
 * each test. The welcome activity is polled on the main looper until it starts an activity. The
 * intent it started is then reused to build MainActivity, so MainActivity receives the same extras
 * it would on a device.
 */
package com.melrador.ddenglish;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.melrador.ddenglish.activity.MainActivity;
import com.melrador.ddenglish.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // startServer creates the server only once per JVM and otherwise just resets its file
        // rate, so calling it before every test is cheap.
        TestHost.startServer();
    }

    @Test
    public void launcherReachesMainActivityWithThreeTabs() throws Exception {
        // Built without an intent, so Robolectric supplies a default one.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final ShadowActivity shadow = shadowOf(welcome);
        final Intent[] next = new Intent[1];
        // The intent is written into next inside the condition, because getNextStartedActivity
        // consumes it and a second call would return null.
        TestHost.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null, 10000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        ShadowTabHost tabs = shadowOf(main.getTabHost());
        String[] tags = {"text_book", "picture_book", "setting"};
        // Titles are paired with tags by index, so reordering one array without the other compares
        // the wrong strings.
        int[] titles = {R.string.textbook, R.string.picture_book, R.string.tab_setting};
        for (int i = 0; i < tags.length; i++) {
            TabHost.TabSpec spec = tabs.getSpecByTag(tags[i]);
            assertNotNull(tags[i], spec);
            // The indicator must be a custom layout containing R.id.tv_tab. A plain text indicator
            // makes findViewById return null, and the cast and getText then fail.
            TextView title = (TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.tv_tab);
            assertEquals(main.getString(titles[i]), title.getText().toString());
        }
    }
}
