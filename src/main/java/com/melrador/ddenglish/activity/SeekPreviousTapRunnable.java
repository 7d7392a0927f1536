/*
 * Runs the tap player's seek to the previous tap as a Runnable, for the activity it was built
 * with.
 */
package com.melrador.ddenglish.activity;

class SeekPreviousTapRunnable implements Runnable {
	final PlayTapActivity activity;

	SeekPreviousTapRunnable(PlayTapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		// Exceptions from the seek are not caught here.
		activity.seekPreviousTap();
	}
}
