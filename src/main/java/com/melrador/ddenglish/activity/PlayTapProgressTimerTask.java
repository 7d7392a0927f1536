/*
 * Each timer firing posts a progress runnable to the UI thread; firstRun is shared by those
 * runnables and is cleared by the first one that sets progress.
 */
package com.melrador.ddenglish.activity;

import java.util.TimerTask;

/**
 *任务，定时处理响应的操作
 *
 */
class PlayTapProgressTimerTask extends TimerTask {
	
	final PictureBookPlayTapActivity activity;
	
	boolean firstRun = true;
	
	PlayTapProgressTimerTask(PictureBookPlayTapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new PlayTapProgressRunnable(this));
	}
}
