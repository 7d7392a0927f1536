package com.baidu.mobstat;

import android.content.Context;

/** Stand-in for Baidu's statistics service (stubs/): analytics that is not rebuilt. */
public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
