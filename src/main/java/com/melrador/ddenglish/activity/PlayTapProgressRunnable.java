/*
 * On the UI thread, refreshes the play screen's time text and seek bar, but only while the player
 * exists, is playing and no seek is in progress.
 */
package com.melrador.ddenglish.activity;

import com.melrador.ddenglish.utils.AppUtils;

class PlayTapProgressRunnable implements Runnable {
	
	final PlayTapProgressTimerTask task;
	
	PlayTapProgressRunnable(PlayTapProgressTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.activity.mediaPlayer != null
				&& task.activity.mediaPlayer.isPlaying() && !task.activity.seeking) {
			task.activity.currentTimeView.setText(AppUtils.format(
					Double.valueOf(task.activity.mediaPlayer.getCurrentPosition()),
					11));
			// 首次刷新进度条
			if (task.firstRun) {
				task.firstRun = false;
				// Progress is position over duration as a percent, and later ticks add 500 ms, so
				// 4500 of 10000 ms shows 45 on the first tick and 50 after it.
				task.activity.seekBar
						.setProgress((int) (((task.activity.mediaPlayer
								.getCurrentPosition() * 1.0f) / task.activity.mediaPlayer
								.getDuration()) * 100.0f));
			} else {
				// 进度条也需要刷新
				task.activity.seekBar
						.setProgress((int) (((task.activity.mediaPlayer
								.getCurrentPosition() * 1.0f + 500.0f) / task.activity.mediaPlayer
								.getDuration()) * 100.0f));
			}
		}
	}
	
}
