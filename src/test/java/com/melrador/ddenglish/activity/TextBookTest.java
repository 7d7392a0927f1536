/*
 * Robolectric tests for the textbook shelf: choosing a press, listing its books, downloading,
 * pausing, resuming and unpacking a book, opening it for study, and installing an updated copy.
 * Each test starts a stub HTTP server through TestHost and uses the ddEnglishConfig preferences.
 * Those preferences hold the chosen edition, per-book download progress and the last opened book.
 * Grid positions are offset by a row of header cells, so the helpers add the column count before
 * clicking or reading a cell.
 */
package com.melrador.ddenglish.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.melrador.ddenglish.AppConfig;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.TestHost;
import com.melrador.ddenglish.network.DownLoadUtils;
import com.melrador.ddenglish.network.ResponseMessage;
import com.melrador.ddenglish.utils.FileUtils;
import com.melrador.ddenglish.utils.PreferenceStore;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextBookTest {

    private StubServer server;
    private PreferenceStore prefs;

    @Before
    public void setUp() throws Exception {
        // Started fresh for every test; the download test changes its transfer rate.
        server = TestHost.startServer();
        prefs = new PreferenceStore("ddEnglishConfig", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // httpHandlers is a static map. Without clearing, an entry left by one test would still be
        // present in the next and change how the list icon behaves.
        DownLoadUtils.httpHandlers.clear();
    }

    private TextBookActivity start() throws Exception {
        final TextBookActivity activity = Robolectric.buildActivity(TextBookActivity.class).setup().get();
        // Loading is asynchronous, and the wait ends when either presses or books arrive. A stored
        // edition skips the press list and loads books directly.
        TestHost.waitFor(() -> activity.presses.size() > 0 || activity.books.size() > 0, 10000);
        return activity;
    }

    private void tapPress(TextBookActivity activity, int index) {
        // The grid's first row holds header cells, one per column, so item index i sits at
        // numColumns + i.
        int headerCells = activity.gridView.getNumColumns();
        activity.gridView.performItemClick(null, headerCells + index, 0);
    }

    private View bookCell(final TextBookActivity activity, int index) throws Exception {
        final int position = activity.gridView.getNumColumns() + index;
        TestHost.waitFor(() -> activity.gridView.getChildCount() > position, 5000);
        // getChildAt counts only views that are laid out, so the absolute position is shifted by
        // the first visible one. The wait above makes sure that child exists.
        return activity.gridView.getChildAt(position - activity.gridView.getFirstVisiblePosition());
    }

    @Test
    public void pressTapLoadsItsBooksAndRefreshReloadsThem() throws Exception {
        final TextBookActivity activity = start();
        assertEquals(2, activity.presses.size());
        assertEquals("请选择版本", activity.pressesName.getText().toString());

        // Without a stored edition the grid shows two presses under the prompt. Choosing index 1
        // loads its two books, shows the press name and the list icon, and turns edition selection
        // off.
        tapPress(activity, 1);
        TestHost.waitFor(() -> activity.books.size() == 2, 10000);
        assertEquals("外研版", activity.pressesName.getText().toString());
        assertEquals("wy", activity.books.get(0).getEditionId());
        assertFalse(activity.canSelectEdition);
        assertEquals(View.VISIBLE, activity.listImage.getVisibility());

        // After books are cleared, a pull refresh must load the same two books again without
        // changing the press count.
        activity.books.clear();
        new PullRefreshHandler(activity).onRefreshBegin(activity.ptrFrame);
        TestHost.waitFor(() -> activity.books.size() == 2, 10000);
        assertEquals(0, activity.presses.size() - 2);
    }

    @Test
    public void storedEditionSkipsThePressList() throws Exception {
        // A stored edition id and name make the screen load that edition's books at once, leaving
        // the press list empty.
        prefs.putString("EditionId", "pep");
        prefs.putString("EditionName", "人教版");
        TextBookActivity activity = start();
        assertEquals("pep", activity.books.get(0).getEditionId());
        assertEquals(0, activity.presses.size());
        assertEquals("人教版", activity.pressesName.getText().toString());

        // Clicking the selected-book image only opens study once the demo book has been unpacked,
        // so the test waits for book.sqlite first.
        TestHost.waitFor(() -> FileUtils.exists(AppConfig.getBooksDirectory() + "demo/book.sqlite"), 10000);
        activity.selectedBookImage.performClick();
        Intent study = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyEnglishActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("demo", study.getStringExtra("bookPath"));
    }

    @Test
    public void listIconAsksFirstWhileADownloadRuns() throws Exception {
        prefs.putString("EditionId", "pep");
        final TextBookActivity activity = start();
        // The handler is only constructed and put into the static map, where the screen counts it
        // as a download in progress.
        HttpHandler<File> running = new HttpHandler<File>("http://localhost:8765/files/books/pep3a.zip",
                activity.getCacheDir() + "/x.zip", false, new AjaxCallBack<File>() { });
        DownLoadUtils.httpHandlers.put("x", running);

        // A layout pass is forced and awaited so the icon's visibility reflects the grid before it
        // is asserted.
        activity.gridView.requestLayout();
        TestHost.waitFor(() -> !activity.gridView.isLayoutRequested(), 5000);
        assertTrue(activity.listImage.isShown());

        // With a download registered, the list icon asks for confirmation first. Cancelling leaves
        // the icon shown and the press list unloaded.
        activity.listImage.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        TestHost.waitFor(() -> !activity.gridView.isLayoutRequested(), 5000);
        assertTrue(activity.listImage.isShown());
        assertFalse(running.e());

        activity.listImage.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Only confirming lets the press list load again, with edition selection enabled and the
        // press name shown.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(running.e());
        TestHost.waitFor(() -> activity.presses.size() == 2, 10000);
        assertTrue(activity.canSelectEdition);
        assertTrue(activity.pressesName.isShown());
    }

    @Test
    public void emptyListShowsEmptyLayoutAndServerErrorItsMessage() throws Exception {
        final TextBookActivity activity = start();
        // Raw responses go straight to the listener. Code 200 with an empty data array shows
        // emptyLayout. Code 500 toasts msg when it is not empty, and otherwise error_unkown
        // followed by ":500".
        BookListResponseListener listener = new BookListResponseListener(activity, null);
        listener.handleResponse(new ResponseMessage("{\"result\":{\"code\":200,\"msg\":\"\"},\"data\":[]}"));
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        listener.handleResponse(new ResponseMessage("{\"result\":{\"code\":500,\"msg\":\"服务器忙\"}}"));
        assertEquals("服务器忙", TestHost.latestToast());
        listener.handleResponse(new ResponseMessage("{\"result\":{\"code\":500,\"msg\":\"\"}}"));
        assertEquals(activity.getString(R.string.error_unkown) + ":500", TestHost.latestToast());
    }

    @Test
    public void bookDownloadsPausesResumesUnzipsAndOpens() throws Exception {
        prefs.putString("EditionId", "pep");
        final TextBookActivity activity = start();
        View cell = bookCell(activity, 0);
        View cover = cell.findViewById(R.id.book_img);
        final View tag = cell.findViewById(R.id.tag_image);
        final String books = AppConfig.getBooksDirectory();

        // The server is slowed to 2000 bytes per second so the download is still running when the
        // cover is clicked again. Progress above 0 under key pep3a shows it started, and the
        // second click pauses it.
        server.setFilesBytesPerSecond(2000);
        cover.performClick();
        TestHost.waitFor(() -> prefs.getInt("pep3a") > 0, 10000);
        cover.performClick();
        TestHost.waitFor(() -> "下载已暂停".equals(TestHost.latestToast()), 10000);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.image_pause).getVisibility());
        int paused = prefs.getInt("pep3a");

        server.setFilesBytesPerSecond(0);
        // A third click resumes and hides the pause icon at once. The wait ends when meta.inf is
        // unpacked and the cover is enabled again. By then the zip is deleted, book.sqlite is in
        // place and the tag is hidden.
        cover.performClick();
        assertEquals(View.GONE, cell.findViewById(R.id.image_pause).getVisibility());
        TestHost.waitFor(() -> FileUtils.exists(books + "pep3a/meta.inf") && cover.isEnabled(), 15000);
        assertTrue(paused > 0);
        assertEquals(View.GONE, tag.getVisibility());
        assertFalse(FileUtils.exists(books + "pep3a.zip"));
        assertTrue(FileUtils.exists(books + "pep3a/book.sqlite"));

        // Clicking a downloaded book starts study for it and records bookPath and bookName, both
        // in preferences and on the activity.
        cover.performClick();
        Intent study = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyEnglishActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("pep3a", study.getStringExtra("bookPath"));
        assertEquals("pep3a", prefs.getString("bookPath"));
        assertEquals("三年级上册", prefs.getString("bookName"));
        assertEquals("pep3a", activity.bookPath);
    }

    @Test
    public void updatedBookFromTheStartIsMovedIntoPlace() throws Exception {
        // A version-1 copy of pep3a is planted and recorded as the last opened book.
        final String books = AppConfig.getBooksDirectory();
        File meta = new File(books + "pep3a/meta.inf");
        meta.getParentFile().mkdirs();
        write(meta, "Version:1\n\n");
        prefs.putString("bookPath", "pep3a");
        prefs.putString("bookId", "pep3a");

        // The welcome screen fetches a newer copy into temp/books. The shelf then moves it over
        // the installed one, so meta.inf reads Version:2 and the temp folder is removed.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        TestHost.waitFor(() -> FileUtils.exists(books + "temp/books/pep3a/meta.inf"), 10000);

        Robolectric.buildActivity(TextBookActivity.class).setup();
        TestHost.waitFor(() -> FileUtils.readLines(books + "pep3a/meta.inf", "utf-8").contains("Version:2"), 10000);
        assertFalse(FileUtils.exists(books + "temp/books/pep3a"));
    }

    @Test
    public void metaInfWithoutDeltaLeavesTheTempBookAlone() throws Exception {
        final TextBookActivity activity = start();
        String books = AppConfig.getBooksDirectory();
        // A temp copy whose meta.inf has only a version line is left in place, and no book folder
        // is created from it.
        File meta = new File(books + "temp/books/wy3a/meta.inf");
        meta.getParentFile().mkdirs();
        write(meta, "Version:3\n\n");
        activity.installUpdatedBook("wy3a");
        assertTrue(meta.exists());
        assertFalse(FileUtils.exists(books + "wy3a"));
    }

    private static void write(File file, String text) throws IOException {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }
}
