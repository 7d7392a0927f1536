/*
 * Receives a broadcast and, whatever the intent holds, opens the path the application reports as
 * its downloaded file with any app that can view it. Nothing happens when that path is null or
 * empty.
 */
package com.melrador.ddenglish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melrador.ddenglish.utils.StringUtils;

import java.io.File;

/**
 * Opens the file of a finished DownloadManager download.
 */
class DownloadReceiver extends BroadcastReceiver {

	/**
	 * Source of the path to open and the context that starts the viewer.
	 */
	final DDEnglishApplication app;

	DownloadReceiver(DDEnglishApplication app) {
		super();
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The path is read on each broadcast, so the file opened is whatever the application holds
		// at that moment.
		String path = app.getDownloadedFilePath();
		if (!StringUtils.isEmpty(path)) {
			Intent open = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path)));
			// The viewer is started from the application rather than from an activity, and Android
			// requires a new task for that.
			open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			app.startActivity(open);
		}
	}
}
