/*
 * Leaves the welcome screen once initialization reports a result. The background step pads the
 * time since WelcomeActivity.launchTime up to at least 1 second. The post-execute step then starts
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the welcome activity.
 */
package com.melrador.ddenglish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

class WelcomeNavigationTask extends AsyncTask<Void, Void, Void> {
    Activity activity = null;
    String result = null;

    public WelcomeNavigationTask(Activity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    protected Void ensureMinimumDelay(Void... params) {
        long currentTime = System.currentTimeMillis();
        long extraTime = currentTime - WelcomeActivity.launchTime;
        // For example, a launch 300 ms ago leads to a 700 ms sleep, while 1000 ms or more means no
        // wait.
        if (extraTime < 1000) {
            try {
                Thread.sleep(1000 - extraTime);
            } catch (Exception e) {
            }
        }
        return null;
    }

    protected void navigateAfterSplash(Void v) {
        super.onPostExecute(v);
        // MainActivity is the target for every result: "ok" sets it again, and need_login or a null
        // result has no screen of its own here. The comparison ignores case.
        Intent intent = new Intent(this.activity, MainActivity.class);
        if ("need_login".equalsIgnoreCase(this.result)) {
        } else if ("ok".equalsIgnoreCase(this.result)) {
            intent.setClass(this.activity, MainActivity.class);
        }
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity instance
        // in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    /**
     * This runs off the main thread, so the sleep does not block the UI.
     */
    protected Void doInBackground(Void... params) {
        return ensureMinimumDelay(params);
    }

    /**
     * onPostExecute runs on the main thread, where starting the activity and finishing this one
     * must happen.
     */
    protected void onPostExecute(Void v) {
        navigateAfterSplash(v);
    }
}
