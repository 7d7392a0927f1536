/*
 * A timer task that clears a tap highlight. Because it fires on the Timer's thread, it hands the
 * work to the activity's UI thread through HighlightResetRunnable, which touches views and the
 * player.
 */
package com.melrador.ddenglish.activity;

import android.view.View;

import java.util.TimerTask;

class HighlightResetTask extends TimerTask {
    private final View view;
    final StudyEnglishActivity activity;

    HighlightResetTask(StudyEnglishActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new HighlightResetRunnable(this, this.view));
    }
}
