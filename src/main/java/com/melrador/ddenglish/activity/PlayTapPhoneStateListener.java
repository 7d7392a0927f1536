package com.melrador.ddenglish.activity;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PlayTapPhoneStateListener extends PhoneStateListener {
	final PlayTapActivity activity;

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
		// Idle resumes and ringing pauses; CALL_STATE_OFFHOOK has no case, so during a call
		// playback stays as ringing left it.
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE://空闲状态 没有任何活动
			activity.startPlayback();
			break;
		case TelephonyManager.CALL_STATE_RINGING: //电话响起
			activity.pausePlayback();
			break;
		}
	}
}
