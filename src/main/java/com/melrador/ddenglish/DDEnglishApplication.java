/*
 * Application subclass that sets up process-wide services at startup. It reads a key into
 * AppConfig, registers download and login receivers, and installs crash handlers. It fills
 * AppContext with the app, a Volley queue and an OAuth accessor holding the stored token, then
 * starts a preload task. Activities read the category, pictureBooks and wxApi fields from this
 * object.
 */
package com.melrador.ddenglish;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.toolbox.Volley;
import com.baidu.frontia.FrontiaApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.melrador.ddenglish.log.Logger;
import com.melrador.ddenglish.log.LoggerFactory;
import com.melrador.ddenglish.domain.Category;
import com.melrador.ddenglish.domain.PictureBookWithCategory;
import com.melrador.ddenglish.lifecycle.AppStartupCallbacks;
import com.melrador.ddenglish.network.OAuthAccessor;
import com.melrador.ddenglish.network.ServerUrls;
import com.melrador.ddenglish.utils.AppUtils;
import com.melrador.ddenglish.utils.SecretUtils;
import com.melrador.ddenglish.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.oauth.OAuthConsumer;
import net.oauth.OAuthServiceProvider;

public class DDEnglishApplication extends Application{
	final static Logger LOG = LoggerFactory.getLogger("ParrotApplication");

	public Category category = null;
    public List<PictureBookWithCategory> pictureBooks = new ArrayList<>();
    public IWXAPI wxApi;

    /**
     * Queries the download manager for successful downloads and returns the local file name from
     * the cursor's last row. It returns an empty string when there are none, and the cursor is
     * closed on both paths.
     */
    final String getDownloadedFilePath() {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor cursor = downloadManager.query(query);
        if(cursor.moveToLast()) {
            String downloadPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            cursor.close();
            return downloadPath;
        }
        cursor.close();
        return "";

    }

	BroadcastReceiver downloadReceiver;
    private void initWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

	@Override
	public void onCreate() {
		super.onCreate();
        // Loaded first in onCreate, ahead of the SecretUtils call that follows.
        System.loadLibrary("secret");
        AppConfig.aesKey=SecretUtils.getAES_key();
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		downloadReceiver = new DownloadReceiver(this);
		registerReceiver(downloadReceiver, filter);



		// AppCrashHandler's constructor already registers itself, so this line sets the same
		// instance again. The handler it replaced is kept inside that object.
		Thread.setDefaultUncaughtExceptionHandler(new AppCrashHandler(this));
        NativeCrashHandler.init(getApplicationContext());

		// Frontia is initialized only when the current process name differs from the package name,
		// which leaves out the app's main process.
		if (!StringUtils.isEqual(AppUtils.getProcessName(getApplicationContext()), getPackageName())) {
			FrontiaApplication.initFrontiaApplication(getApplicationContext());  // 初始化百度 Frontia
		}


		// AppContext.app must be set before the login receiver below is registered, because that
		// registration passes it to LocalBroadcastManager.
		AppContext.app = this;
		AppContext.requestQueue = Volley.newRequestQueue(this);
		AuthorizationStore store = AuthorizationStore.loadFromPreferences(this);
		ServerUrls.init(this);
		AppContext.oauthAccessor = new OAuthAccessor(new OAuthConsumer(null, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", new OAuthServiceProvider(null, null, null)));
		// The accessor starts with the token and secret saved by AuthorizationStore, and both are
		// null when nothing was saved.
		AppContext.oauthAccessor.setTokenSecret(store.getAccessToken(), store.getTokenSecret());

        com.shamanland.fonticon.FontIconTypefaceHolder.init(getAssets(), "iconfonts/iconfont.ttf");

		registerActivityLifecycleCallbacks(new AppStartupCallbacks());

		// Runs on the shared thread pool executor rather than the serial default, so it does not
		// queue behind other AsyncTasks.
		new PreloadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		loginReceiver = new LoggingReceiver(this);
		LocalBroadcastManager.getInstance(AppContext.app).registerReceiver(loginReceiver, new IntentFilter("plutus.android.action.LoginRequired"));
        initWeChat();
	}

	private BroadcastReceiver loginReceiver;

}
