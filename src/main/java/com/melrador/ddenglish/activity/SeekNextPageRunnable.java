/*
 * Runs the picture book activity's seek to the next page as a Runnable, holding the activity it
 * was created with.
 */
package com.melrador.ddenglish.activity;

class SeekNextPageRunnable implements Runnable {
	final PictureBookPlayTapActivity activity;

	SeekNextPageRunnable(PictureBookPlayTapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Any exception is printed so it cannot escape run().
			activity.seekToNextPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
