/*
 * Syncs PlayTapActivity's playback display with its media player on the UI thread for each timer
 * tick. While the player plays and no seek is under way, it updates the time text and the progress
 * bar. It then shows the text of the tap whose time span covers the current position.
 */
package com.melrador.ddenglish.activity;

import com.melrador.ddenglish.domain.Tap;
import com.melrador.ddenglish.utils.AppUtils;
import com.melrador.ddenglish.utils.StringUtils;

class ProgressUpdateRunnable implements Runnable {
	final ProgressTimerTask task;

	ProgressUpdateRunnable(final ProgressTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.activity.mediaPlayer != null && task.activity.mediaPlayer.isPlaying() && !task.activity.seeking) {
			task.activity.startTimeView.setText(AppUtils.format(Double.valueOf(task.activity.mediaPlayer.getCurrentPosition()), 11));
			if(task.firstRun) {
				task.firstRun = false;
				task.activity.progressBar.setProgress((int) (1.0f * task.activity.mediaPlayer.getCurrentPosition() / task.activity.mediaPlayer.getDuration() * 100));
			} else {
				// Later ticks read 500 ms ahead, e.g. position 2000 of duration 10000 gives 25
				// instead of 20.
				task.activity.progressBar.setProgress((int) ((1.0f * task.activity.mediaPlayer.getCurrentPosition() + 500.0f) / task.activity.mediaPlayer.getDuration() * 100));
			}
		}
		if (task.activity.mediaPlayer != null) {
			int currentPosition = task.activity.mediaPlayer.getCurrentPosition();
			for(Tap tap : task.activity.taps) {
				// Tap start and end are in seconds, so they are scaled to the player's
				// milliseconds; both bounds count as inside.
				if(currentPosition >= tap.getStart() * 1000.0 && currentPosition <= tap.getEnd() * 1000.0) {
					if(!StringUtils.isEqual(task.activity.courseTitleView.getText().toString(), tap.getOriginal()))
						task.activity.courseTitleView.setText(tap.getOriginal());
					return;
				}
				// Each tap checked before a match clears the text, so when no tap covers the
				// position the title ends up empty.
				task.activity.courseTitleView.setText("");
			}
		}
	}
}
