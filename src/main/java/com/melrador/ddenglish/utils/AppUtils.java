/*
 * Stateless helpers that read device and package state through a Context, convert units and times
 * for display, and pull single values out of server answers. Each method stands alone, and none
 * keeps state between calls.
 */
package com.melrador.ddenglish.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null, and the loop matches this process's pid; no match also gives null.
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * The app's folder on external storage, or its internal files folder when there is none.
     */
    public static String getStoragePath(Context context) {
        java.io.File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network or the active one is not connected.
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Finding the package info at all is the test; flags 0 asks for no extra details, and
            // the info itself is dropped.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, when the lookup fails.
            return "";
        }
    }

    /**
     * Opens the app's page in the market app.
     */
    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The new-task flag lets a non-Activity context, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Style 11: milliseconds as mm:ss, e.g. 83000 gives "01:23". Style 6: a date in milliseconds
     * as year and month, e.g. "2015年12月".
     */
    public static String format(Double value, int style) {
        // longValue drops any fraction of the milliseconds. Any style other than 6 takes the mm:ss
        // path, and minutes are not capped: 3725000 ms is 3725 s, giving "62:05".
        long millis = value.longValue();
        if (style == 6) {
            // Formatted in the device's default time zone.
            return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date(millis));
        }
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The value under "data" in a server answer: a Boolean for true and false, else its text;
     * null when absent.
     */
    public static Object getValue(String json, String key) {
        // Only the object under "data" is searched; the rest of the answer is ignored.
        JsonObject data = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
        JsonElement value = data.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        // The value must be a JSON primitive; a nested object or array makes getAsJsonPrimitive
        // throw.
        if (value.getAsJsonPrimitive().isBoolean()) {
            return value.getAsBoolean();
        }
        // Numbers come back as their text, so 3 gives "3".
        return value.getAsString();
    }
}
