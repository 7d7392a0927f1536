/*
 * Shows the app version on a titled screen. Five taps on the version text within two seconds set
 * AppContext.refreshCount to 1 and show a toast. onClick sends each version tap to
 * unlockDebugMode, which keeps a sliding window of the last five tap times.
 */
package com.melrador.ddenglish.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.SwipeLayoutBaseActivity;
import com.melrador.ddenglish.utils.AppUtils;

/**
 * 关于我们
 */
public class AboutDDEnglishActivity extends SwipeLayoutBaseActivity
{

    /**
     * Uptime of the last five version taps, with the oldest at index 0; slots not yet filled stay
     * 0.
     */
    private long[] tapTimestamps = new long[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_layout_about);
        initTitleBar();
        initViews();
    }

    private void initViews(){

        TextView versionTv = (TextView) findViewById(R.id.version_tv);
        String versionString = "Version " + AppUtils.getVersionName(this);
        versionTv.setText(versionString);
        // 2秒内连续点击5次打开调试模式
        versionTv.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar()
    {
        super.initTitleBar();
        String titleString = getString(R.string.about_app);
        setTitleBar(titleString, "", "", View.VISIBLE, View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.version_tv:
                if (unlockDebugMode()) {
                    showToast("您已开启调试功能");
                    AppContext.refreshCount = 1;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shifts the window left, which drops the oldest tap, and stores this tap last. Taps at 1000,
     * 1400, 1800, 2200 and 2600 ms give 2600 - 1000 = 1600, which is within 2000, so it returns
     * true.
     */
    private boolean unlockDebugMode(){
        System.arraycopy(tapTimestamps, 1, tapTimestamps, 0, tapTimestamps.length-1);
        tapTimestamps[tapTimestamps.length-1] = SystemClock.uptimeMillis();

        return SystemClock.uptimeMillis() - tapTimestamps[0] <= 2000;
    }
}
