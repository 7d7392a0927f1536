/*
 * Loads the crash_analysis native library once, when the class is first used, and records whether
 * the load worked. A failed load is logged. init stores the application context, then hands the
 * crash folder under the app's storage path to native code only if the library loaded and the
 * folder already exists.
 */
package com.melrador.ddenglish;

import android.content.Context;
import android.util.Log;

import com.melrador.ddenglish.utils.AppUtils;

import java.io.File;

public final class NativeCrashHandler {
	private static Context appContext;
	private static boolean nativeLoaded = false;

	static {
		try {
			System.loadLibrary("crash_analysis");
			nativeLoaded = true;
		} catch (Throwable t) {
			Log.w("NativeCrashHandler", "Load library failed.");
		}
	}

	public static void init(Context applicationContext) {
		if (applicationContext != null) {
			appContext = applicationContext.getApplicationContext();
			if (nativeLoaded) {
				File crashDir = new File(AppUtils.getStoragePath(applicationContext) + "/crash");
				if (crashDir.exists() && crashDir.isDirectory()) {
					native_init(AppUtils.getStoragePath(applicationContext) + "/crash");
				}
			}
		}
	}

	private static native void native_init(String param);
}
