package com.melrador.ddenglish.lifecycle;

import com.melrador.ddenglish.network.ZipFileTask;

import java.io.File;

import net.tsz.afinal.d.a_2;

class BookDownloadCallback extends a_2<File> {
    final BookUpdateListener listener;

    BookDownloadCallback(BookUpdateListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void a(File t) {
        super.a(t);
        ZipFileTask task = new ZipFileTask(t, null, null, null);
        task.execute();

    }
}
