/*
 * AsyncTask whose background step is delegated to loadInBackground. DDEnglishApplication starts it
 * on the thread pool executor at launch.
 */
package com.melrador.ddenglish;

import android.os.AsyncTask;

class PreloadTask extends AsyncTask<Void, Void, Void> {

	final DDEnglishApplication app;

	PreloadTask(DDEnglishApplication app) {
		super();
		this.app = app;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return this.loadInBackground(params);
	}


	protected Void loadInBackground(Void... params) {


		return null;
	}
}
