package com.baidu.frontia;

import android.content.Context;

/** Stand-in for Baidu Frontia (stubs/): an analytics and push service that is not rebuilt. */
public class FrontiaApplication {
    public static void initFrontiaApplication(Context context) {
    }
}
