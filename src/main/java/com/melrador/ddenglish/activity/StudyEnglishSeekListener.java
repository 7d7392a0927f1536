/*
 * When a seek completes, restarts the player and schedules the tap timer for the activity's
 * current tap view, so playback resumes from the new position.
 */
package com.melrador.ddenglish.activity;

import android.media.MediaPlayer;

class StudyEnglishSeekListener implements MediaPlayer.OnSeekCompleteListener {
	final StudyEnglishActivity activity;

	StudyEnglishSeekListener(final StudyEnglishActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		mp.start();
		activity.scheduleTapTimer(this.activity.currentTapView);
	}
}
