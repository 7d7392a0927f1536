/*
 * Settings tab with four theme color swatches and rows for feedback, rating, sharing and the about
 * screen. onCreate shows the checkmark image on the swatch whose name matches themeConfig's
 * "themeColor". A swatch tap moves the checkmark and passes the chosen name, with themeConfig, to
 * ThemeSetter.setTheme. The activity is registered on the default EventBus from onCreate to
 * onDestroy, and each String posted there is handed to applyTheme.
 */
package com.melrador.ddenglish.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrador.ddenglish.R;
import com.melrador.ddenglish.SwipeLayoutBaseActivity;
import com.melrador.ddenglish.dialog.ShareDialog;
import com.melrador.ddenglish.utils.AppUtils;
import com.melrador.ddenglish.utils.ThemeSetter;

import de.greenrobot.event.EventBus;

/**
 * 系统设置
 */
public class DDEnglishSettingActivity extends SwipeLayoutBaseActivity
{
    private FrameLayout blueFrame;
    private FrameLayout orangeFrame;
    private FrameLayout pinkFrame;
    private FrameLayout greenFrame;
    private ImageView blueImage;
    private ImageView orangeImage;
    private ImageView pinkImage;
    private ImageView greenImage;
    private RelativeLayout feedbackLayout;
    private RelativeLayout gradeLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout wxShareLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This registration must be undone in onDestroy; otherwise the bus keeps a reference to
        // the finished activity and keeps delivering events to it.
        EventBus.getDefault().register(this);
        // Swipe-to-close is off here; MainActivity also hosts this screen as its third tab.
        setSwipeEnabled(false);
        setContentLayout(R.layout.activity_layout_setting);
        initTitleBar();
        initViews();
        // Read after initViews, because the four checkmark images are looked up there. A stored
        // value other than the four names leaves every checkmark at its layout default.
        String color=themeConfig.getString("themeColor");
        if (color.equals("blue")) {
            blueImage.setVisibility(View.VISIBLE);
            orangeImage.setVisibility(View.GONE);
            pinkImage.setVisibility(View.GONE);
            greenImage.setVisibility(View.GONE);
        }else if(color.equals("orange")){
            blueImage.setVisibility(View.GONE);
            orangeImage.setVisibility(View.VISIBLE);
            pinkImage.setVisibility(View.GONE);
            greenImage.setVisibility(View.GONE);
        }else if(color.equals("pink")){
            blueImage.setVisibility(View.GONE);
            orangeImage.setVisibility(View.GONE);
            pinkImage.setVisibility(View.VISIBLE);
            greenImage.setVisibility(View.GONE);
        }else if(color.equals("green")){
            blueImage.setVisibility(View.GONE);
            orangeImage.setVisibility(View.GONE);
            pinkImage.setVisibility(View.GONE);
            greenImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The frames and rows send their clicks to this activity's onClick; the four images are only
     * the checkmarks that onClick toggles.
     */
    private void initViews(){
        blueFrame = (FrameLayout)findViewById(R.id.blue_fl);
        blueFrame.setOnClickListener(this);
        orangeFrame = (FrameLayout)findViewById(R.id.orange_fl);
        orangeFrame.setOnClickListener(this);
        pinkFrame = (FrameLayout)findViewById(R.id.pink_fl);
        pinkFrame.setOnClickListener(this);
        greenFrame = (FrameLayout)findViewById(R.id.green_fl);
        greenFrame.setOnClickListener(this);
        blueImage = (ImageView)findViewById(R.id.blue_img);
        orangeImage = (ImageView)findViewById(R.id.orange_img);
        pinkImage = (ImageView)findViewById(R.id.pink_img);
        greenImage = (ImageView)findViewById(R.id.green_img);
        feedbackLayout = (RelativeLayout)findViewById(R.id.feedback_layout);
        feedbackLayout.setOnClickListener(this);
        gradeLayout = (RelativeLayout)findViewById(R.id.grade_layout);
        gradeLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout)findViewById(R.id.about_layout);
        aboutLayout.setOnClickListener(this);
        wxShareLayout = (RelativeLayout)findViewById(R.id.wxshare_layout);
        wxShareLayout.setOnClickListener(this);
    }

    /**
     * Receives every String posted on the default bus, not only color names, because EventBus
     * dispatches by parameter type.
     */
    public void onEvent(String color) {
        applyTheme(color);
    }

    @Override
    protected void initTitleBar()
    {
        super.initTitleBar();
        String titleString = "设置";
        setTitleBar(titleString, "", "", View.GONE, View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        // The base handler runs first for every click, then the ids below are handled.
        super.onClick(v);
        switch (v.getId())
        {
            // Each swatch case shows its own checkmark, hides the other three and then hands its
            // color name to ThemeSetter together with themeConfig.
            case R.id.blue_fl:
                blueImage.setVisibility(View.VISIBLE);
                orangeImage.setVisibility(View.GONE);
                pinkImage.setVisibility(View.GONE);
                greenImage.setVisibility(View.GONE);
                ThemeSetter.setTheme("blue", themeConfig);

                break;
            case R.id.orange_fl:
                blueImage.setVisibility(View.GONE);
                orangeImage.setVisibility(View.VISIBLE);
                pinkImage.setVisibility(View.GONE);
                greenImage.setVisibility(View.GONE);
                ThemeSetter.setTheme("orange", themeConfig);
                break;
            case R.id.pink_fl:
                blueImage.setVisibility(View.GONE);
                orangeImage.setVisibility(View.GONE);
                pinkImage.setVisibility(View.VISIBLE);
                greenImage.setVisibility(View.GONE);
                ThemeSetter.setTheme("pink", themeConfig);
                break;
            case R.id.green_fl:
                blueImage.setVisibility(View.GONE);
                orangeImage.setVisibility(View.GONE);
                pinkImage.setVisibility(View.GONE);
                greenImage.setVisibility(View.VISIBLE);
                ThemeSetter.setTheme("green", themeConfig);
                break;
            case R.id.feedback_layout:
                // Opens the feedback form; the null extras and the false flag are passed unchanged
                // to the base openActivity.
                openActivity(FeedBackDDEnglishActivity.class, null, false);
                break;
            case R.id.wxshare_layout:
                // The share dialog gets a listener bound to this activity.
                ShareDialog shareDialog = new ShareDialog(this,new ShareDialogListener(this));
                shareDialog.show();
                break;
            case R.id.grade_layout:
                // Rating is delegated to AppUtils.rateApp, with this activity as the context.
                AppUtils.rateApp(this);
                break;
            case R.id.about_layout:
                openActivity(AboutDDEnglishActivity.class, null, false);
                break;
            default:
                break;
        }
    }
}
