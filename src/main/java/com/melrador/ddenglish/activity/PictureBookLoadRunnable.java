package com.melrador.ddenglish.activity;

class PictureBookLoadRunnable implements Runnable {
	final PictureBookPlayTapActivity activity;

	PictureBookLoadRunnable(PictureBookPlayTapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Any exception is printed so it cannot escape run().
			activity.seekToPageStart();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
