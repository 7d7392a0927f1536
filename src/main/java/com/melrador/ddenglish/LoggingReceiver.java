/*
 * Receives the local login-required broadcast that DDEnglishApplication registers it for. It only
 * logs the action name, and only when debug logging is on.
 */
package com.melrador.ddenglish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoggingReceiver extends BroadcastReceiver {


	final DDEnglishApplication app;

	LoggingReceiver(DDEnglishApplication app) {
		super();
		this.app = app;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		if (DDEnglishApplication.LOG.isDebugEnabled()) {
			DDEnglishApplication.LOG.debug("Received broadcast: " + intent.getAction());
		}
	}
}
