/*
 * Unpacks a downloaded book archive on a background thread while a loading dialog is shown.
 * onPreExecute disables the triggering view and shows the dialog. doInBackground unzips into the
 * books directory, deletes the archive and adds .nomedia markers to the book's page and sound
 * folders. onPostExecute re-enables the view and closes the dialog, then shows a failure toast if
 * any step threw.
 */
package com.melrador.ddenglish.network;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melrador.ddenglish.AppConfig;
import com.melrador.ddenglish.dialog.LoadingDialog;
import com.melrador.ddenglish.utils.FileUtils;
import com.melrador.ddenglish.utils.ZipUtils;

import java.io.File;

public class ZipFileTask extends AsyncTask<Void, Void, Void> {

    private File file;

    private LoadingDialog dialog;

    private Activity activity;

    private View view;

    /**
     * Set on the worker thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private Exception error;

    public ZipFileTask(File file, LoadingDialog dialog, Activity activity,View view) {
        this.file = file;
        this.dialog = dialog;
        this.activity = activity;
        this.view = view;
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            ZipUtils.unzip(file.getAbsolutePath(), AppConfig.getBooksDirectory());
            // The book folder is taken to share the archive's base name, e.g. "cat.zip" is
            // expected to unpack to a "cat" folder.
            String fileTitle = FileUtils.getNameWithoutExtension(file.getAbsolutePath());
            // Reached only after unzip succeeds; an exception there skips to the catch and leaves
            // the archive on disk.
            FileUtils.deleteFile(file.getAbsolutePath()); // 删除文件
            File pageFile = new File(AppConfig.getBooksDirectory() + fileTitle + File.separator + "page",".nomedia");
            File soundFile = new File(AppConfig.getBooksDirectory() + fileTitle + File.separator + "sound",".nomedia");
            // A book without a sound folder gets no sound marker; the page folder must exist.
            if(!soundFile.exists() && soundFile.getParentFile().exists()) {
                soundFile.createNewFile();
            }
            // If the page folder is missing, createNewFile throws, and the failure toast appears
            // even though the unzip succeeded.
            if(!pageFile.exists()) {
                pageFile.createNewFile();
            }

        } catch (Exception e) {
            // onPostExecute still re-enables the view and closes the dialog, and tells the user.
            e.printStackTrace();
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if(view != null)
            view.setEnabled(true);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // The toast needs both a recorded error and an activity; without an activity a failure
        // passes silently.
        if (error != null && activity != null)
            Toast.makeText(activity, "解压文件失败,请重试!", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if(view != null)
            view.setEnabled(false);

        if (dialog != null && activity != null) {
            // The dialog is not shown on a finishing activity, but the view stays disabled until
            // onPostExecute either way.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }
}
