/*
 * Keeps the OAuth access token, token secret, user id and username in the private "authorization"
 * shared preferences, and exposes one shared instance. loadFromPreferences builds a new instance
 * from the stored values and replaces the static one. getInstance loads it lazily on first use.
 * save writes all four fields back and makes the saved object the shared instance.
 */
package com.melrador.ddenglish;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrador.ddenglish.utils.StringUtils;

public class AuthorizationStore {
	private String accessToken;
	private String tokenSecret;
	private String userId;
	private String username;
	private Context appContext;

	public AuthorizationStore(Context context) {
		// Only the application context is kept, and save later uses it to open the preferences.
		appContext = context.getApplicationContext();
	}

	private static AuthorizationStore instance = null;

	public static synchronized AuthorizationStore getInstance(Context context) {
		if (instance == null) {
			// loadFromPreferences assigns instance itself, so its return value is not needed here.
			AuthorizationStore.loadFromPreferences(context);
		}
		return instance;
	}

	public static AuthorizationStore loadFromPreferences(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("authorization", Context.MODE_PRIVATE);
		// Each call replaces the shared instance, even when one already exists, and any missing
		// key leaves its field null.
		instance = new AuthorizationStore(context);
		instance.setAccessToken(prefs.getString("accessToken", null));
		instance.setTokenSecret(prefs.getString("tokenSecret", null));
		instance.setUserId(prefs.getString("userId", null));
		instance.setUsername(prefs.getString("username", null));

		return instance;
	}

	public void save() {
		SharedPreferences prefs = appContext.getSharedPreferences("authorization", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("accessToken", accessToken);
		editor.putString("tokenSecret", tokenSecret);
		editor.putString("userId", userId);
		editor.putString("username", username);
		// commit writes synchronously and returns only after the preferences are stored.
		editor.commit();

		instance = this;
	}

	public boolean clearIfMatches(String token) {
		// Only a token equal to the stored one clears the token and secret. The user id and
		// username stay and are saved along with them.
		if (StringUtils.isEqual(this.accessToken, token)) {
			this.accessToken = null;
			this.tokenSecret = null;
			save();
			return true;
		}
		return false;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
