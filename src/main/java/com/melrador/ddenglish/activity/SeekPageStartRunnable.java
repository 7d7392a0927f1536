/*
 * Runs the picture book activity's seek to the start of the current page as a Runnable, for the
 * given activity.
 */
package com.melrador.ddenglish.activity;

class SeekPageStartRunnable implements Runnable {
	final PictureBookPlayTapActivity activity;

	SeekPageStartRunnable(PictureBookPlayTapActivity activity)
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
