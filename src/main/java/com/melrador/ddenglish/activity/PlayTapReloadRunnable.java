package com.melrador.ddenglish.activity;

class PlayTapReloadRunnable implements Runnable {
	final PlayTapActivity activity;

	PlayTapReloadRunnable(PlayTapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		// Exceptions from the seek are not caught here.
		activity.seekPreviousTap();
	}
}
