package com.melrador.ddenglish.activity;

import com.melrador.ddenglish.dialog.ConfirmListener;
import com.melrador.ddenglish.network.DownLoadUtils;

import java.util.Iterator;
import java.util.Map;

class DownloadCompleteListener implements ConfirmListener {
    final TextBookActivity activity;

    DownloadCompleteListener(TextBookActivity textBookActivity) {
        this.activity = textBookActivity;
    }

    @Override
    public void onConfirm() {
        // Every handler registered in DownLoadUtils.httpHandlers is called before the press list
        // is reloaded.
        Iterator it = DownLoadUtils.httpHandlers.entrySet().iterator();
        while (it.hasNext()) {
            ((net.tsz.afinal.http.HttpHandler) ((Map.Entry) it.next()).getValue()).f();
        }
        // The grid is switched back to the press adapter before the presses are requested again.
        this.activity.gridView.setAdapter(this.activity.pressAdapter);
        this.activity.loadPresses();
    }
}
