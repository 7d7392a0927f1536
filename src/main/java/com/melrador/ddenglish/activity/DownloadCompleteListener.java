package com.melrador.ddenglish.activity;

import com.melrador.ddenglish.dialog.ConfirmListener;
import com.melrador.ddenglish.network.DownLoadUtils;

import java.io.File;

import net.tsz.afinal.http.HttpHandler;

/**
 * Confirm action for a download dialog. It calls f on every handler in DownLoadUtils.httpHandlers,
 * then puts the press adapter back on the grid and reloads the press list.
 */
class DownloadCompleteListener implements ConfirmListener {
    final TextBookActivity activity;

    DownloadCompleteListener(TextBookActivity textBookActivity) {
        this.activity = textBookActivity;
    }

    @Override
    public void onConfirm() {
        for (HttpHandler<File> httpHandler : DownLoadUtils.httpHandlers.values()) {
            httpHandler.f();
        }
        // The press adapter is restored before loadPresses so the reloaded presses appear in the
        // grid.
        this.activity.gridView.setAdapter(this.activity.pressAdapter);
        this.activity.loadPresses();
    }
}
