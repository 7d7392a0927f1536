/*
 * Download callback for a book update. Its overridden method a calls the superclass and then
 * passes the received file to a new ZipFileTask and executes it.
 */
package com.melrador.ddenglish.lifecycle;

import com.melrador.ddenglish.network.ZipFileTask;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class BookDownloadCallback extends AjaxCallBack<File> {
    final BookUpdateListener listener;

    BookDownloadCallback(BookUpdateListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void a(File file) {
        super.a(file);
        ZipFileTask task = new ZipFileTask(file, null, null, null);
        task.execute();

    }
}
