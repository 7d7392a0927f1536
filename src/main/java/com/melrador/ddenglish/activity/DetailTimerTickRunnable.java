/*
 * On each timer tick on the UI thread, pauses the media player when auto play is off, and
 * otherwise turns to the next page.
 */
package com.melrador.ddenglish.activity;

/**
 * DetailTimerTask事件回调
 *
 */
class DetailTimerTickRunnable implements Runnable {
	
	final DetailTimerTask task;
	
	DetailTimerTickRunnable(DetailTimerTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if (!task.activity.autoPlay) {
			// 暂停播放
			task.activity.mediaPlayer.pause();
		} else {
			// 滑动页面
			task.activity.goToNextPage();
		}
	}
}
