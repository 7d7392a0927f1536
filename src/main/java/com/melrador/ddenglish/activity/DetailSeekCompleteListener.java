/*
 * When the media player finishes a seek, hands control to the detail activity's resumePlayback.
 */
package com.melrador.ddenglish.activity;

import android.media.MediaPlayer;

/**
 * MediaPlayer快进事件监听
 *
 */
class DetailSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	
	final PictureBookDetailActivity activity;
	
	DetailSeekCompleteListener(PictureBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		activity.resumePlayback();
	}
}
