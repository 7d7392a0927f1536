/*
 * On each tick, posts a new ProgressUpdateRunnable to the UI thread. firstRun lives here, so it
 * persists across ticks.
 */
package com.melrador.ddenglish.activity;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final PlayTapActivity activity;
	boolean firstRun = true;
	ProgressTimerTask(final PlayTapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new ProgressUpdateRunnable(this));
	}
}
