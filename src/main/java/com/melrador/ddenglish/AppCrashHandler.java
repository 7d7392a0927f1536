/*
 * Installs itself as the default uncaught-exception handler. On a crash it logs the stack trace,
 * shows a toast from a separate thread, waits three seconds and then kills the process.
 * defaultHandler keeps whatever handler was installed before this object was constructed.
 */
package com.melrador.ddenglish;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melrador.ddenglish.activity.TextBookActivity;

/**
 * 捕获应用异常
 * 应用发生异常退出时 显示Toast 退出
 */

public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler= Thread.getDefaultUncaughtExceptionHandler();
	DDEnglishApplication app;

	public AppCrashHandler(DDEnglishApplication app) {
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.app =app;
	}

	/**
	 * Always returns true, and starts the toast thread only for a non-null throwable.
	 */
	private boolean reportCrash(Throwable ex) {
		if (ex != null) {
			Log.e("uncaughtException",Log.getStackTraceString(ex));
			new CrashToastThread(this).start();

		}
		return true;
	}

	@SuppressWarnings("unused")
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// Because reportCrash returns true, the previous handler is not called and the exit path
		// below runs.
		if (!reportCrash(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Log.i("/plutus_crash.txt", "exit start");

				// The three-second pause gives the toast thread time to show its message before
				// the process is killed.
				Thread.sleep(3000L);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);



				Intent intent = new Intent(app.getApplicationContext(), TextBookActivity.class);
				PendingIntent restartIntent = PendingIntent.getActivity(app.getApplicationContext(),0,intent,Intent.FLAG_ACTIVITY_NEW_TASK);
				AlarmManager mgr = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
				mgr.set(AlarmManager.RTC,System.currentTimeMillis()+1000,restartIntent);



			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
