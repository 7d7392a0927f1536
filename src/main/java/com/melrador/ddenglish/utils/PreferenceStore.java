/*
 * Reads and writes single values in a private preferences file that is opened once, in the
 * constructor.
 */
package com.melrador.ddenglish.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file. Missing keys read as "", 0 and false.
 */
public class PreferenceStore {

    private final SharedPreferences prefs;

    public PreferenceStore(String name, Context context) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        // commit writes synchronously before returning, so the value is saved when the call ends;
        // each put is its own edit, and the boolean that commit returns is not read.
        prefs.edit().putString(key, value).commit();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
}
