/*
 * Splash screen that runs startup work in the background. onCreate records the launch time,
 * registers InitializedReceiver for a local broadcast action, and then starts SplashInitTask on
 * the shared AsyncTask thread pool, so the receiver is in place before the task begins. onDestroy
 * cancels the task and unregisters the receiver; any exception there is logged and not rethrown,
 * so teardown carries on.
 */
package com.melrador.ddenglish.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.log.Logger;
import com.melrador.ddenglish.log.LoggerFactory;

public class WelcomeActivity extends Activity {
	
	static final Logger logger = LoggerFactory.getLogger("WelcomeActivity");
	private BroadcastReceiver initReceiver;
	private SplashInitTask initTask;
	/**
	 * Static, so each onCreate overwrites it and other classes in the package can read it.
	 */
	static long launchTime = 0L;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        launchTime = System.currentTimeMillis();        
        initReceiver = new InitializedReceiver(this);
        LocalBroadcastManager.getInstance(AppContext.app).registerReceiver(initReceiver, new IntentFilter("plutus.android.action.Initialized"));
        initTask = new SplashInitTask();
        // 在线程池中执行启动初始化
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
        
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            initTask.cancel(true);
            LocalBroadcastManager.getInstance(AppContext.app).unregisterReceiver(initReceiver);
        } catch(Exception e) {
            logger.errorWithCause("Exception while unregisterReceiver >>>", e);
        }
    }
}
