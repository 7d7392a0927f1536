/*
 * Robolectric tests for the rules behind a book cell in the grid and the unpacking of a downloaded
 * archive. Download progress is kept in the adapter's preferences under the book id, on a scale
 * where 360 is complete. Each getView call sets the progress, pause and tag views from that value,
 * from checkedStates and from whether the book folder exists. Archives are built on the fly and
 * unpacked with ZipFileTask, which disables the cover until it finishes.
 */
package com.melrador.ddenglish.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrador.ddenglish.AppConfig;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.domain.Book;
import com.melrador.ddenglish.network.ZipFileTask;
import com.melrador.ddenglish.view.PieProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookDownloadRulesTest {

    /**
     * Id, folder and name are the same string, and the file URL points at the stub server's books
     * path.
     */
    private static Book book(String id) {
        Book book = new Book();
        book.setBookId(id);
        book.setBookPath(id);
        book.setName(id);
        book.setFileName("http://localhost:8765/files/books/" + id + ".zip");
        return book;
    }

    @Test
    public void unfinishedDownloadShowsPausedUntilToggled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookGridAdapter adapter = new BookGridAdapter(activity, Collections.singletonList(book("b1")));
        // 180 of 360 is half way, so the cell shows progress and, with nothing toggled, the pause
        // icon.
        adapter.prefs.putInt("b1", 180);
        FrameLayout parent = new FrameLayout(activity);

        View cell = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.progress_button).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.image_pause).getVisibility());

        // Marking position 0 as false in checkedStates hides the pause icon while progress is
        // still shown.
        adapter.checkedStates.put(0, false);
        cell = adapter.getView(0, null, parent);
        assertEquals(View.GONE, cell.findViewById(R.id.image_pause).getVisibility());

        // At 360 the download counts as complete and the progress view is hidden.
        adapter.prefs.putInt("b1", 360);
        cell = adapter.getView(0, null, parent);
        assertEquals(View.GONE, cell.findViewById(R.id.progress_button).getVisibility());

        // A recycled cell follows the book it now shows: b6 is downloaded, b1 paused half way.
        adapter = new BookGridAdapter(activity, Arrays.asList(book("b1"), book("b6")));
        // The same cell view is passed back for another position. Each call must reset tag, pause
        // and progress from the book now shown rather than keep what the previous book set.
        adapter.prefs.putInt("b1", 180);
        new File(AppConfig.getBooksDirectory() + "b6").mkdirs();
        cell = adapter.getView(1, null, parent);
        assertEquals(View.GONE, cell.findViewById(R.id.tag_image).getVisibility());
        cell = adapter.getView(0, cell, parent);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tag_image).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.image_pause).getVisibility());
        cell = adapter.getView(1, cell, parent);
        assertEquals(View.GONE, cell.findViewById(R.id.progress_button).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.image_pause).getVisibility());
    }

    @Test
    public void progressIsStoredOnThePieScale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Book book = book("b2");
        BookGridAdapter adapter = new BookGridAdapter(activity, Collections.singletonList(book));
        PieProgress pie = new PieProgress(activity);
        ImageView view = new ImageView(activity);
        BookClickListener click = new BookClickListener(adapter, view, book, pie, view, view, book.getFileName(), "b2.zip");
        // Called with 2048 and 512, the value stored under b2 is 90: 512 / 2048 = 0.25 of the 360
        // scale.
        new DownloadCallback(click, view, pie, book, view, book.getFileName()).a(2048L, 512L);
        assertEquals(90, adapter.prefs.getInt("b2"));
    }

    private static File zip(String name, String... entries) throws Exception {
        // Each entry goes under a folder named after the archive and holds one byte, so unpacking
        // produces that folder in the books directory.
        File zip = new File(AppConfig.getBooksDirectory(), name + ".zip");
        zip.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String entry : entries) {
            out.putNextEntry(new ZipEntry(name + "/" + entry));
            out.write(1);
        }
        out.close();
        return zip;
    }

    private static void unzip(Activity activity, File zip) throws Exception {
        ImageView cover = new ImageView(activity);
        // The cover is disabled as soon as the task starts. The loop idles the main looper, where
        // the task's result is delivered, every 20 ms until the cover is enabled again or 5 s
        // pass.
        new ZipFileTask(zip, null, activity, cover).execute();
        assertFalse(cover.isEnabled());
        long end = System.currentTimeMillis() + 5000;
        while (!cover.isEnabled() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void unzippedBookFoldersGetNomedia() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        unzip(activity, zip("b3", "meta.inf", "page/2.png", "sound/a.wav"));
        String dir = AppConfig.getBooksDirectory() + "b3/";
        // Unpacking writes a .nomedia file into each of the page and sound folders.
        assertTrue(new File(dir + "page/.nomedia").exists());
        assertTrue(new File(dir + "sound/.nomedia").exists());

        // A book without sounds still gets its page marker, and a broken archive is reported.
        unzip(activity, zip("b4", "meta.inf", "page/2.png"));
        assertTrue(new File(AppConfig.getBooksDirectory() + "b4/page/.nomedia").exists());
        assertNull(ShadowToast.getTextOfLatestToast());
        // A zero-byte file is not a valid archive, so unpacking it shows the failure toast.
        File broken = new File(AppConfig.getBooksDirectory(), "b5.zip");
        new FileOutputStream(broken).close();
        unzip(activity, broken);
        assertEquals("解压文件失败,请重试!", ShadowToast.getTextOfLatestToast());
    }
}
