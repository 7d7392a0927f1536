/*
 * Runs the tap player's seek to the next tap as a Runnable, for the given activity.
 */
package com.melrador.ddenglish.activity;

class SeekNextTapRunnable implements Runnable {
	final PlayTapActivity activity;

	SeekNextTapRunnable(PlayTapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		// Exceptions from the seek are not caught here.
		activity.seekNextTap();
	}
}
