package com.melrador.ddenglish;

import android.os.Environment;

import java.io.File;

public class AppConfig {
	/**
	 * Empty until the application's onCreate sets it from native code.
	 */
	public static String aesKey ="";

	public static String getBooksDirectory(){

		String dirPath = "";
		//SD卡是否存在
		boolean hasSDCard = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

		if( hasSDCard ) {
			File booksFileDir = Environment.getExternalStorageDirectory();
			// The path ends with "/", so callers can append file names directly.
			dirPath = booksFileDir.getAbsolutePath() + File.separator + "DDEnglishBooks/";
		}else{
			// Without external storage there is no external cache either, so the app's own cache is used.
			File cacheDir = AppContext.app.getExternalCacheDir();
			dirPath = (cacheDir != null ? cacheDir : AppContext.app.getCacheDir()).getAbsolutePath() + File.separator + "DDEnglishBooks/";
		}


		return dirPath;
	}
}
