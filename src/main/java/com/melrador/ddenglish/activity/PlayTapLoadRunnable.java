package com.melrador.ddenglish.activity;

class PlayTapLoadRunnable implements Runnable {
	final PlayTapActivity activity;

	PlayTapLoadRunnable(PlayTapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		// Exceptions from the seek are not caught here.
		activity.seekNextTap();
	}
}
