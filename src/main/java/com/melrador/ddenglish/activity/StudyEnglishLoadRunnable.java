/*
 * Calls loadPages, then posts StudyPagerSetup through runOnUiThread, so the setup runs only after
 * loadPages returns.
 */
package com.melrador.ddenglish.activity;

class StudyEnglishLoadRunnable implements Runnable {
	final StudyEnglishActivity activity;

	StudyEnglishLoadRunnable(StudyEnglishActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.loadPages();
		activity.runOnUiThread(new StudyPagerSetup(this));
	}
}
