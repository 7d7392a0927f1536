/*
 * Pauses the picture book player while the phone rings and resumes it on the next idle state. It
 * resumes only when the ringing found playback running, so a book the user had paused stays paused
 * after the call.
 */
package com.melrador.ddenglish.activity;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 绘本播放的电话监听事件
 *
 */
class PictureBookPhoneStateListener extends PhoneStateListener {
	
	final PictureBookPlayTapActivity activity;
	/**
	 * True only between a ringing report that found the player playing and the idle report that
	 * follows.
	 */
	private boolean pausedByRinging = false;
	
	PictureBookPhoneStateListener(PictureBookPlayTapActivity activity) {
		this.activity = activity;
	}
	
    @Override  
    public void onCallStateChanged(int state, String incomingNumber){   
        super.onCallStateChanged(state, incomingNumber);
        switch(state){   
        case TelephonyManager.CALL_STATE_IDLE:// 空闲状态时
        	// Idle is also reported after a call ends. Resume only if ringing paused playback.
        	if (pausedByRinging) {
        		pausedByRinging = false;
	        	// 恢复播放
				activity.resumePlayback();
        	}
            break;
        // Only ringing pauses. Off-hook falls through to default and changes nothing.
        case TelephonyManager.CALL_STATE_RINGING:// 响铃状态时
        	// 暂停播放
        	pausedByRinging = activity.mediaPlayer != null && activity.mediaPlayer.isPlaying();
        	// The flag is taken before this call, since isPlaying would already be false after the
        	// pause and the later idle would never resume.
        	activity.pausePlayback();
            break;
        default:
            break;
        }
    }
}
