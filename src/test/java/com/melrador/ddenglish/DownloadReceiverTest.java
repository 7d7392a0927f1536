/*
 * Sends the download-complete broadcast to the application under Robolectric, with
 * DownloadManager.query shadowed to list chosen files, and checks which activity is started. With
 * no finished downloads nothing starts; with two, the last row is opened with a view intent.
 */
package com.melrador.ddenglish;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadReceiverTest.FinishedDownloads.class)
public class DownloadReceiverTest {

    /** The system's download list, holding the files of finished downloads. */
    @Implements(DownloadManager.class)
    public static class FinishedDownloads {
        /**
         * Static, so the test can set the rows before each broadcast; every query returns all of
         * them, in order.
         */
        static String[] files = {};

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // The cursor has only the local filename column.
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_LOCAL_FILENAME});
            for (String file : files) {
                cursor.addRow(new Object[]{file});
            }
            return cursor;
        }
    }

    @Test
    public void lastFinishedDownloadIsOpened() {
        DDEnglishApplication app = (DDEnglishApplication) RuntimeEnvironment.getApplication();
        FinishedDownloads.files = new String[]{};
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Idling the main looper delivers the broadcast before the checks run.
        ShadowLooper.shadowMainLooper().idle();
        // An empty download list must start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        FinishedDownloads.files = new String[]{"/sdcard/Download/old.apk", "/sdcard/Download/update.apk"};
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.shadowMainLooper().idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Of the two rows, the later one is expected, not the first.
        assertEquals("/sdcard/Download/update.apk", opened.getData().getPath());
    }
}
