/*
 * Shows the crash toast from its own thread. That thread needs Looper.prepare before the Toast is
 * made and Looper.loop afterwards so the message can appear.
 */
package com.melrador.ddenglish;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {

	final AppCrashHandler crashHandler;

	CrashToastThread(AppCrashHandler crashHandler) {
		super();
		this.crashHandler=crashHandler;
	}

	public void run(){
		Looper.prepare();

		Toast.makeText(crashHandler.app.getApplicationContext(), "很抱歉,应用发生异常，即将退出！", Toast.LENGTH_LONG).show();

		Looper.loop();

	}
}
