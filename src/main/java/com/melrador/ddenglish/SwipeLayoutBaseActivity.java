/*
 * Base activity for screens with swipe-back closing, a stored theme, tinted system bars, a shared
 * custom toast, a title bar, pull-to-refresh and WeChat webpage sharing. onCreate applies the
 * saved theme, inflates the toast view and sets up the swipe layout. Subclasses then set their
 * layout through setContentLayout and call initTitleBar and initPtr. Each onResume rebuilds the
 * bar tint and reapplies the current theme colour.
 */
package com.melrador.ddenglish;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.melrador.ddenglish.activity.PictureBookDetailActivity;
import com.melrador.ddenglish.activity.PictureBookPlayTapActivity;
import com.melrador.ddenglish.activity.PlayTapActivity;
import com.melrador.ddenglish.activity.StudyEnglishActivity;
import com.melrador.ddenglish.activity.TextBookActivity;
import com.melrador.ddenglish.utils.AppUtils;
import com.melrador.ddenglish.utils.PreferenceStore;
import com.melrador.ddenglish.utils.StatusBarConfig;
import com.melrador.ddenglish.utils.StatusBarTinter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SwipeLayoutBaseActivity extends SwipeBackActivity implements View.OnClickListener{


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        if (activity instanceof StudyEnglishActivity ) {
            // 试听时需要全屏，不设置透明状态栏
        }  else {
            // Sets or clears only the translucent-status bit and leaves the window's other flags
            // as they were.
            Window win = activity.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }


    // Resource
    protected int selectedIndex = -1;

    // System
    public Context context;
    protected InputMethodManager inputMethod;
    protected SwipeBackLayout swipeLayout;

    // Ui
    public PtrFrameLayout ptrFrame;
    private AlertDialog.Builder alertBuilder;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    protected int screenWidth;
    protected int screenHeight;
    protected int titlePadding;
    public String themeColor;
    // PreferenceStore
    private IWXAPI wxApi = AppContext.app.wxApi;
    public PreferenceStore themeConfig;

    private View toastView;
    private TextView toastText;
    private ImageView toastImage;
    /**
     * Static, so all activities reuse one Toast object, which is created on the first showToast
     * call.
     */
    private  static Toast toast=null;

    // StatusBarTinter
    protected StatusBarTinter statusBarTinter;
    public RelativeLayout rootTitleLayout;
    protected TextView titleText;
    protected TextView titleLeftText;
    protected Button titleRightButton;
    protected LinearLayout titleRightLayout;
    protected LinearLayout titleLeftLayout;
    protected ImageView titleRightIcon;
    protected ImageView titleLeftIcon;
    private ProgressDialog progressDialog;

    private String buildTransaction(final String type) {
        // With type "webpage" the result is "webpage" followed by the current time in
        // milliseconds, and a null type gives the bare number.
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis());
    }

    /**
     * Called at the end of onCreate. Besides reading the screen size, it creates the progress
     * dialog and alert builder that this activity reuses.
     */
    private void initScreenMetrics() {
        screenWidth = AppUtils.getScreenWidth(this);
        screenHeight = AppUtils.getScreenHeight(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        alertBuilder = new AlertDialog.Builder(this);
    }

    protected void initPtr(){
        // Needs a layout containing material_style_ptr_frame to be set already, and needs context,
        // which onCreate assigns.
        ptrFrame = (PtrFrameLayout) findViewById(R.id.material_style_ptr_frame);
        MaterialHeader header = new MaterialHeader(context);
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, AppUtils.dpToPx(context,15.0F), 0, AppUtils.dpToPx(context,10.0F));
        header.setPtrFrameLayout(ptrFrame);
        // The refresh animation lasts at least 1000 ms and the header takes 1500 ms to close.
        // Horizontal drags do not start a refresh.
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setDurationToCloseHeader(1500);
        ptrFrame.setHeaderView(header);
        ptrFrame.setPinContent(true);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.disableWhenHorizontalMove(true);
    }

    public void setContentLayout(int layoutResId) {
        setContentView(layoutResId);
        // The screen size is read again after the layout is set. titlePadding multiplies before
        // dividing, so a 1080 px width gives 3240 / 92 = 35 px after integer division.
        screenWidth = AppUtils.getScreenWidth(getBaseContext());
        screenHeight = AppUtils.getScreenHeight(this);
        // 标题栏左右边距取屏幕宽度的 3/92
        titlePadding = screenWidth * 3 / 92;
    }

    public void openActivity(final Class<?> activityClass, final Bundle bundle, boolean isfinish) {
        final Intent intent = (bundle == null ? new Intent(getApplicationContext(), activityClass)
                : new Intent(getApplicationContext(), activityClass).putExtras(bundle));
        // With isfinish true, the new activity starts before this one finishes, so this screen
        // leaves the back stack.
        if (isfinish) {
            startActivity(intent);
            finish();
        } else {
            startActivity(intent);
        }

    }

    protected void applyTheme(String themeStyle) {
            // themeStyle must be non-null, and an empty value falls back to orange, as in
            // onCreate.
            if (themeStyle.equals("")){
                themeStyle = "orange";
            }



            // Colour and drawable are looked up by name as dd_theme_ plus the style, e.g.
            // dd_theme_orange. statusBarTinter must already exist, and onResume creates it before
            // calling this.
            statusBarTinter.setStatusBarColor(getResources().getColor(getResources().getIdentifier("dd_theme_" + themeStyle, "color", getPackageName())));
            statusBarTinter.setNavigationBarColor(getResources().getColor(getResources().getIdentifier("dd_theme_" + themeStyle, "color", getPackageName())));
            statusBarTinter.setTintColor(getResources().getColor(getResources().getIdentifier("dd_theme_" + themeStyle, "color", getPackageName())));


            if (rootTitleLayout != null){

                // The text book screen and both play screens drop the title background, while
                // every other activity gets the theme drawable.
                if (this instanceof TextBookActivity){
                    rootTitleLayout.setBackgroundDrawable(null);
                }else if(this instanceof PlayTapActivity){
                    rootTitleLayout.setBackgroundDrawable(null);
                }else if(this instanceof PictureBookPlayTapActivity){
                    rootTitleLayout.setBackgroundDrawable(null);
                }else {
                    rootTitleLayout.setBackgroundResource(getResources().getIdentifier("dd_theme_" + themeStyle, "drawable", getPackageName()));
                }

            }

    }

    /**
     * Call before the layout is set: false takes the window's title bar away.
     */
    protected void setTitleBarVisible(boolean visible) {
        if (!visible) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    protected void setTitleBar( String titleText,  String leftTitleText,  String rightTitleText,
                                int leftVisibility, int rightVisibility) {
        // initTitleBar must have found these views first.
        this.titleText.setText(titleText);
        this.titleRightButton.setText(rightTitleText);
        this.titleLeftText.setText(leftTitleText);
        titleRightLayout.setVisibility(rightVisibility);

        titleLeftLayout.setVisibility(leftVisibility);

    }

    public void shareWebpage(String link,String title,String desc,boolean isTimeLine){

        // Sharing goes ahead only with a network connection and WeChat installed. Otherwise a
        // toast says which one is missing.
        if(AppUtils.isNetworkAvailable(context)) {
            if (AppUtils.isAppInstalled(this, "com.tencent.mm")) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = link;
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = title;
                message.description = desc;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = message;
                // isTimeLine selects scene 1 only when the installed WeChat passes
                // isWXTimelineSupported, and in every other case scene 0 is used.
                if (isWXTimelineSupported()) {
                    req.scene = (isTimeLine ? 1 : 0);
                } else {
                    req.scene = 0;
                }
                wxApi.sendReq(req);

            }else{
                showToast("您的手机还没有安装微信,暂时不支持该操作");
            }
        }else{
            showToast("网络似乎是不通的");
        }

    }

    protected void goBack() {
        finish();
    }

    /**
     * The toast is static and shared by all activities, so it is made with the application context.
     * Each call swaps in this activity's view before showing it.
     */
    public void showToast(String message){
        if (toast ==null){
            toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.setView(toastView);
        toastText.setText(message);
        toast.show();

    }

    protected void initTitleBar(){

        // Call after the layout is set, because every view here is looked up by id in it.
        rootTitleLayout = (RelativeLayout) findViewById(R.id.root_title);
        titleLeftIcon=(ImageView) findViewById(R.id.iv_title_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleRightLayout = (LinearLayout) findViewById(R.id.linear_title_right);
        titleRightButton = (Button) findViewById(R.id.btn_title_right);
        titleLeftLayout = (LinearLayout) findViewById(R.id.linear_title_left);
        titleLeftText = (TextView) findViewById(R.id.btn_title_left);
        titleRightIcon=(ImageView)findViewById(R.id.iv_title_right);

        // Uses the same 3/92 ratio as titlePadding, with screenWidth already set by
        // initScreenMetrics in onCreate.
        titleLeftLayout.setPadding(screenWidth * 3 / 92, 0, 0, 0);
        // Both title sides report clicks to onClick, which acts only on the left side by going
        // back. A right-side click does nothing here unless onClick is overridden.
        titleLeftLayout.setOnClickListener(this);

        titleRightLayout.setOnClickListener(this);
        titleRightLayout.setPadding(0, 0, screenWidth * 3 / 92, 0);

    }

    protected boolean isWXTimelineSupported() {
        // Compares the API level the installed WeChat reports with a fixed threshold.
        return wxApi.getWXAppSupportAPI() >= 553779201;
    }

    @Override
    public void onClick(View view) {

        final int id = view.getId();
        if (id == R.id.linear_title_left) {
            goBack();
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older versions keep an opaque status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(this, true);
        }

        themeConfig = new PreferenceStore("ddEnglishConfig", this);
        // The theme is set before any layout is inflated, so the stored colour's style, e.g.
        // DDappBaseTHeme_orange, applies to the views. An empty stored value falls back to orange.
        themeColor = themeConfig.getString("themeColor");
        if (themeColor.equals("")) {
            themeColor = "orange";
        }
        setTheme(getResources().getIdentifier("DDappBaseTHeme_" + themeColor, "style", getPackageName()));


        context = this;

        LayoutInflater inflater = getLayoutInflater();
        // Inflated once per activity with no parent, because the toast, not the activity's layout,
        // holds this view.
        toastView = inflater.inflate(R.layout.custom_toast_layout,
                null);

        toastImage = (ImageView) toastView.findViewById(R.id.toast_img);
        toastText = (TextView)toastView.findViewById(R.id.toast_msg);


        swipeLayout = getSwipeBackLayout();
        // Only swipes that start at the left edge are tracked for closing the activity.
        swipeLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        swipeLayout.a(new SwipeBackCallback(this));
        initScreenMetrics();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the image loader's work when this activity is destroyed, while onPause and
        // onResume pause and resume it.
        imageLoader.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matched by StatService.onResume in onResume.
        StatService.onPause(this);
        imageLoader.pause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        StatService.onResume(this);
        imageLoader.resume();

        // StudyEnglishActivity and PictureBookDetailActivity keep their system bars untinted and
        // their content unpadded.
        if ((this instanceof StudyEnglishActivity)||(this instanceof PictureBookDetailActivity)){

        }else{
            // A new tinter is built on each resume and the theme colour is read again, so a colour
            // saved while this activity was hidden is applied on return.
            statusBarTinter = new StatusBarTinter(this);
            statusBarTinter.setStatusBarEnabled(true);
            statusBarTinter.setNavigationBarEnabled(true);
            String nextThemeColor = themeConfig.getString("themeColor");
            applyTheme(nextThemeColor);
            //重新设置padding
            StatusBarConfig config = statusBarTinter.getConfig();
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(android.R.id.content);
            // With a translucent status bar the content would start under the bars. The content
            // frame is therefore padded by the status bar height on top and the navigation bar
            // height at the bottom.
            contentFrameLayout.setPadding(0, config.getStatusBarHeight(false), 0, config.getNavigationBarHeight());
        }


    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// inputMethod is used only when set. If hiding the soft keyboard succeeds, the touch is
		// consumed and not passed on.
		if (inputMethod != null) {
			if (inputMethod.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

}
