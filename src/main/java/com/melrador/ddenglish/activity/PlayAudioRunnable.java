/*
 * Moves playback on with playNext for the stored group and child indices, then shows a toast
 * saying the file is not found, in that order.
 */
package com.melrador.ddenglish.activity;

class PlayAudioRunnable implements Runnable {
	final PlayTapActivity activity;
	private final int groupIndex;
	private final int childIndex;

	PlayAudioRunnable(PlayTapActivity activity, int groupIndex, int childIndex) {
		this.activity = activity;
		this.groupIndex = groupIndex;
		this.childIndex = childIndex;
	}

	@Override
	public void run() {
		activity.playNext(groupIndex, childIndex);//播放下一个
		activity.showToast("当前的音频文件不存在!");
	}
}
