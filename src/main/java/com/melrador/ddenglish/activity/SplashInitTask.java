/*
 * Splash-screen background task. It waits 3 seconds, then sends a local broadcast whose action is
 * "plutus.android.action.Initialized" and whose "result" extra is "ok", the same extra
 * InitializedReceiver reads.
 */
package com.melrador.ddenglish.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.melrador.ddenglish.AppContext;

class SplashInitTask extends AsyncTask<Void, Void, Void> {
    protected Void delayThenBroadcast(Void... voids) {
        try {
            // An interrupted sleep is ignored, and the broadcast is still sent.
            Thread.sleep(3000);
        } catch (Exception e) {
        }
        Intent intent = new Intent("plutus.android.action.Initialized");
        intent.putExtra("result", "ok");
        LocalBroadcastManager.getInstance(AppContext.app).sendBroadcast(intent);
        return null;
    }

    protected Void doInBackground(Void... voids) {
        return delayThenBroadcast(voids);
    }
}
