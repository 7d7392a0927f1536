package com.melrador.ddenglish.activity;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PlayTapPhoneStateListener extends PhoneStateListener {
	final PlayTapActivity activity;
	private boolean pausedByRinging = false;

	PlayTapPhoneStateListener(PlayTapActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * 电话状态监听
	 */
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		// Ringing pauses and idle resumes only what ringing paused; CALL_STATE_OFFHOOK has no
		// case, so during a call playback stays as ringing left it.
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE://空闲状态 没有任何活动
			if (pausedByRinging) {
				pausedByRinging = false;
				activity.startPlayback();
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING: //电话响起
			pausedByRinging = activity.mediaPlayer != null && activity.mediaPlayer.isPlaying();
			activity.pausePlayback();
			break;
		}
	}
}
