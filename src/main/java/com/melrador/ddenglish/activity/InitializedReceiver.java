/*
 * Receives the initialization broadcast on the welcome screen. It logs the result extra and starts
 * WelcomeNavigationTask with that result to leave the splash screen.
 */
package com.melrador.ddenglish.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class InitializedReceiver extends BroadcastReceiver {
    final WelcomeActivity activity;

    InitializedReceiver(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WelcomeActivity.logger.isDebugEnabled()) {
            WelcomeActivity.logger.debug("Received Initialized broadcast: initializedResult=" + intent.getStringExtra("result"));
        }
        // The thread-pool executor runs the task at once instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        new WelcomeNavigationTask(this.activity, intent.getStringExtra("result")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
