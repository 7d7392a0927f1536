/*
 * Background thread that unpacks the demo.zip asset into the books directory, so startup does not
 * wait for the extraction.
 */
package com.melrador.ddenglish.lifecycle;

import android.app.Activity;

import com.melrador.ddenglish.AppConfig;
import com.melrador.ddenglish.utils.ZipUtils;

import java.io.IOException;
import java.io.InputStream;

class DemoUnzipThread extends Thread {

    final AppStartupCallbacks owner;
    private final Activity activity;

    DemoUnzipThread(AppStartupCallbacks owner, Activity activity) {
        super();
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any failure, whether opening the asset or unzipping, is only printed, and the thread
        // ends without the demo.
        try {
            InputStream demoZip = activity.getAssets().open("demo.zip");
            ZipUtils.unzip(demoZip, AppConfig.getBooksDirectory());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
