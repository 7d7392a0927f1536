/*
 * Holds process-wide static references. DDEnglishApplication.onCreate fills app, requestQueue and
 * oauthAccessor, and other classes read them from here.
 */
package com.melrador.ddenglish;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrador.ddenglish.network.OAuthAccessor;

public class AppContext {
	public static DDEnglishApplication app;
	public static RequestQueue requestQueue;
	public static OAuthAccessor oauthAccessor;
	public static ImageLoader imageLoader;
	public static int refreshCount=0;
}
