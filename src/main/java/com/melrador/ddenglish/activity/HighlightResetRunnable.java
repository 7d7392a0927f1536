package com.melrador.ddenglish.activity;

import android.view.View;

class HighlightResetRunnable implements Runnable {
    final HighlightResetTask parent;
    private final View view;

    HighlightResetRunnable(HighlightResetTask task, View view) {
        this.parent = task;
        this.view = view;
    }

    /**
     * While playing, playback goes on to the next tap; otherwise it pauses. The highlight is
     * cleared either way.
     */
    public void run() {
        if (this.parent.activity.playing) {
            this.parent.activity.advanceToNextTap(this.view);
        } else {
            this.parent.activity.player.pause();
        }
        this.view.setSelected(false);
    }
}
