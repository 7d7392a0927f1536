/*
 * Hosts three tabs, for textbooks, picture books and settings, and themes them with a color name
 * read from the "ddEnglishConfig" preferences, defaulting to "orange". The name maps to the color
 * resource "dd_theme_" plus the name, which tints the status bar, the navigation bar and the
 * selected state of each tab title and icon. String events on the default EventBus re-theme the
 * bars and tabs while the app runs. The current tab is saved and restored, and a stored feedback
 * id without an answer triggers an answer request.
 */
package com.melrador.ddenglish.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.shamanland.fonticon.FontIconDrawable;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.network.ParrotRequest;
import com.melrador.ddenglish.network.ServerUrls;
import com.melrador.ddenglish.utils.PreferenceStore;
import com.melrador.ddenglish.utils.StatusBarTinter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener {

    private TabHost tabHost;
    PreferenceStore config;
    private long lastBackPressTime;
    private Toast toast;
    private TextView toastMessage;
    private String themeColor;
    private StatusBarTinter themeHelper;
    private String feedbackId;

    /**
     * ColorStateList takes the first state set that matches, and the empty set matches any state.
     * Selected must therefore come first; if the two were swapped, every tab would show the normal
     * color.
     */
    private ColorStateList createTabColorList(int normal, int selected) {
        int[] colors = new int[] { selected, normal };
        int[][] states = new int[2][];
        states[0] = new int[] { android.R.attr.state_selected };
        states[1] = new int[] {};

        return new ColorStateList(states, colors);
    }

    /**
     * Inflates one tab item and gives its title and font icon the same state list. For "orange"
     * the lookup finds dd_theme_orange; a name with no such resource yields id 0, and getColor
     * then throws Resources.NotFoundException.
     */
    private View createTabView(int resId, int xmlResId, int layoutResId) {
        View item = getLayoutInflater().inflate(layoutResId, null);
        TextView tvTitle = (TextView) item.findViewById(R.id.tv_tab);
        ImageView ivIcon = (ImageView) item.findViewById(R.id.iv_tab);

        tvTitle.setText(getString(resId));
        int selectedColor = getResources().getColor(getResources().getIdentifier("dd_theme_"+themeColor, "color", getPackageName()));
        ColorStateList drawableStateList = createTabColorList(getResources().getColor(R.color.color_black_light), selectedColor);

        tvTitle.setTextColor(drawableStateList);
        FontIconDrawable fontDrawable = FontIconDrawable.inflate(this, xmlResId);
        fontDrawable.setTextColorStateList(drawableStateList);
        ivIcon.setImageDrawable(fontDrawable);

        return item;
    }

    /**
     * The tab order fixes the indexes saved under "selectedTab": 0 is textbook, 1 is picture book
     * and 2 is settings. config must already exist when this runs.
     */
    private void setupTabs() {
        tabHost = getTabHost();
        tabHost.addTab(tabHost
                .newTabSpec("text_book")
                .setIndicator(createTabView(R.string.textbook, R.xml.ic_book, R.layout.tab_widget_item))
                .setContent(new Intent(this, TextBookActivity.class)));

        tabHost.addTab(tabHost
                .newTabSpec("picture_book")
                .setIndicator(createTabView(R.string.picture_book, R.xml.ic_disk, R.layout.tab_widget_item))
                .setContent(new Intent(this, PictureBookActivity.class)));

        tabHost.addTab(tabHost
                .newTabSpec("setting")
                .setIndicator(createTabView(R.string.tab_setting, R.xml.ic_setting, R.layout.tab_widget_item))
                .setContent(new Intent(this, DDEnglishSettingActivity.class)));

        tabHost.setOnTabChangedListener(this);
        tabHost.setCurrentTab(config.getInt("selectedTab"));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setStatusBarTranslucent(Activity activity, boolean on) {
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

    private void applyTheme(String color) {
        // This local int shadows the themeColor field, which keeps holding the color name.
        int themeColor = getResources().getColor(getResources().getIdentifier("dd_theme_"+color, "color", getPackageName()));
        themeHelper.setStatusBarColor(themeColor);
        themeHelper.setNavigationBarColor(themeColor);
        themeHelper.setTintColor(themeColor);
    }

    /**
     * Posts the stored feedbackId to the feedback answer endpoint; the reply goes to
     * MainFeedbackListener, which holds this activity.
     */
    private void loadFeedbackAnswer() {
        Map<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("feedbackId", feedbackId);

        ParrotRequest volleyRequest = new ParrotRequest(ServerUrls.api_user_feedback_answer(), requestParam, new MainFeedbackListener(MainActivity.this), new MainErrorListener(this));

        AppContext.requestQueue.add(volleyRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; called after it, it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            setStatusBarTranslucent(this, true);
        }
        themeHelper = new StatusBarTinter(this);

        themeHelper.setStatusBarEnabled(true);
        themeHelper.setNavigationBarEnabled(true);

        this.config = new PreferenceStore("ddEnglishConfig", this);

        themeColor = config.getString("themeColor");
        if (themeColor.equals("")) {
            themeColor = "orange";
        }

        applyTheme(themeColor);

        setupTabs();

        feedbackId = config.getString("feedbackId");
        // Fetches only when a feedback id exists and no answer is stored yet.
        if (!TextUtils.isEmpty(feedbackId) && TextUtils.isEmpty(config.getString("answer"))) {
            loadFeedbackAnswer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Saved on each destroy so that the next onCreate reopens this tab.
        this.config.putInt("selectedTab", this.tabHost.getCurrentTab());

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab Change Listener
    }

    /**
     * Receives every String posted on the bus. An empty name falls back to "orange", as in
     * onCreate, and then the bars and tabs are recolored.
     */
    public void onEvent(String color) {

        if (color.equals("")) {
            color = "orange";
        }

        applyTheme(color);

        updateTabColors(color);
    }

    /**
     * Relies on each tab view having the icon at child 0 and the title at child 1, as in
     * tab_widget_item, and on the icon still holding the FontIconDrawable from createTabView;
     * otherwise the casts throw.
     */
    private void updateTabColors(String color) {
        int selectedColor = getResources().getColor(getResources().getIdentifier("dd_theme_"+color, "color", getPackageName()));

        int tabCount = this.tabHost.getTabWidget().getTabCount();

        ColorStateList drawableStateList = createTabColorList(getResources().getColor(R.color.color_black_light), selectedColor);

        for (int idx = 0; idx < tabCount; idx++) {
            ViewGroup tab = (ViewGroup) this.tabHost.getTabWidget().getChildTabViewAt(idx);
            ImageView ivIcon = (ImageView) tab.getChildAt(0);
            TextView tvTitle = (TextView) tab.getChildAt(1);

            FontIconDrawable fontDrawable = (FontIconDrawable) ivIcon.getDrawable();
            fontDrawable.setTextColorStateList(drawableStateList);

            tvTitle.setTextColor(drawableStateList);

        }
    }

    /**
     * One Toast and its inflated view are created on first use and then reused; later calls only
     * change the message text.
     */
    final void showToast(String message) {
        if (toast == null) {
            toast = new Toast(this);
            toast.setDuration(Toast.LENGTH_SHORT);
            View view = getLayoutInflater().inflate(R.layout.custom_toast_layout, null);
            toastMessage = (TextView) view.findViewById(R.id.toast_msg);
            toast.setView(view);
            toastMessage.setText(message);
        } else {
            if (toastMessage != null) {
                this.toastMessage.setText(message);
            }
        }
        toast.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;

        // Consumes the back key-down. lastBackPressTime starts at 0, so the first press always
        // shows the hint. A second press 1500 ms later is within 2000 and finishes the activity;
        // one 2500 ms later shows the hint again and restarts the window.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long curPressTime = System.currentTimeMillis();

            if (curPressTime - lastBackPressTime > 2000) {
                showToast("再按一次退出程序");
                lastBackPressTime = curPressTime;
            } else {
                finish();
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

}
