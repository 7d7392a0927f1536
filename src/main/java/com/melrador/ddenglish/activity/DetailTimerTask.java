/*
 * Each timer firing posts a new tick runnable to the activity's UI thread, where the tick does its
 * work.
 */
package com.melrador.ddenglish.activity;

import java.util.TimerTask;

/**
 * 时间轴回调
 *
 */
class DetailTimerTask extends TimerTask {
	
	final PictureBookDetailActivity activity;
	
	DetailTimerTask(PictureBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new DetailTimerTickRunnable(this));
	}
}
