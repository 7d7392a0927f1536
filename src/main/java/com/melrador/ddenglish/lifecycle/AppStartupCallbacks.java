/*
 * Activity lifecycle hooks that run one-time startup work when the first activity of the process
 * is created. A shared atomic count of live activities marks that moment. The hooks then unpack
 * the bundled demo on a background thread if its folder is missing, send the stored book's
 * meta.inf version to the update endpoint, and configure the global image loader. Replies go to
 * BookUpdateListener and errors to BookUpdateErrorListener; all other callbacks do nothing.
 */
package com.melrador.ddenglish.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.melrador.ddenglish.AppConfig;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.log.Logger;
import com.melrador.ddenglish.log.LoggerFactory;
import com.melrador.ddenglish.network.ParrotRequest;
import com.melrador.ddenglish.network.ServerUrls;
import com.melrador.ddenglish.utils.FileUtils;
import com.melrador.ddenglish.utils.PreferenceStore;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AppStartupCallbacks implements Application.ActivityLifecycleCallbacks {

    static final Logger log = LoggerFactory
            .getLogger("DefaultActivityLifecycleCallback");

    /**
     * Pairs parsed from meta.inf; being a field, it keeps keys from an earlier parse unless they
     * are overwritten.
     */
    private HashMap<String, String> metaInfo = new HashMap<String, String>();

    /**
     * Activities created minus destroyed; its step from 0 to 1 triggers startup work.
     */
    private final AtomicInteger activityCount = new AtomicInteger();

    private void initImageLoader(Context context) {

        // The external cache dir is null when shared storage is unavailable, so the internal cache
        // dir is the fallback.
        File externalCacheDir = context.getExternalCacheDir();
        File cacheDir = new File((externalCacheDir != null ? externalCacheDir : context.getCacheDir()) + File.separator
                + "plutus/cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // Every display shows a stub while loading or for an empty URI and an error image on
        // failure, and caches in memory and on disk. RGB_565 bitmaps use two bytes per pixel
        // instead of four.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
                .considerExifParams(true).build();

        // Three threads with LIFO order load the most recently requested images first; only one
        // size per image stays in memory, and disk files are named by the MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).defaultDisplayImageOptions(defaultOptions)
                .threadPoolSize(3).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(cacheDir))
                // 100Mb
                .discCacheSize(100 * 1024 * 1024).build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        AppContext.imageLoader = imageLoader;
    }

    private void checkBookUpdate(String bookId, String bookPath, Context context) {
        // Plain concatenation: a books directory of /x/books/ and a book path of demo give
        // /x/books/demo/meta.inf.
        String metaFilePath = AppConfig.getBooksDirectory() + bookPath
                + "/meta.inf";
        List<String> metaContent = FileUtils.readLines(metaFilePath, "utf-8");
        // A null result from readLines ends the check without sending any request.
        if (metaContent == null)
            return;

        for (String line : metaContent) {
            // A value keeps any further colons, and a line without one, such as a blank line, is skipped.
            String[] splitted = line.split(":", 2);
            if (splitted.length == 2)
                metaInfo.put(splitted[0], splitted[1]);
        }

        // A line such as "Version: 3" stores " 3", and the trim below sends "3".
        String version = metaInfo.get("Version");

        requestBookUpdate(bookId, version.trim(), context);
    }

    private void requestBookUpdate(String bookId, String localVersion,
                                   Context context) {
        // Fixed client OS and client version, the book id and local version, and the current
        // refresh count under the debug key.
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("clientOS", "ANDROID");
        requestMap.put("bookId", bookId);
        requestMap.put("bookVersion", localVersion);
        requestMap.put("clientVersion", "1.0");
        requestMap.put("debug",
                String.valueOf(AppContext.refreshCount));
        ParrotRequest bookUpdateRequest = new ParrotRequest(
                ServerUrls.api_book_update(), requestMap, new BookUpdateListener(this,
                localVersion, context), new BookUpdateErrorListener(this));
        AppContext.requestQueue.add(bookUpdateRequest);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // one-time startup work when the first activity is created
        if (activityCount.getAndIncrement() == 0) {

            // The demo is unzipped from assets only when its folder is absent, and the thread runs
            // alongside the rest of startup.
            File file = new File(AppConfig.getBooksDirectory() + "demo");
            if (!file.exists()) {
                DemoUnzipThread thread = new DemoUnzipThread(this, activity);
                thread.start();
            }

            PreferenceStore store = new PreferenceStore("ddEnglishConfig", activity);
            String bookPath = store.getString("bookPath");

            String bookId = store.getString("bookId");
            // An empty stored book path skips the update check entirely.
            if (!TextUtils.isEmpty(bookPath))
                checkBookUpdate(bookId, bookPath, activity);
            initImageLoader(activity.getApplicationContext());

        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Once every activity is destroyed the count is back at zero, so the next creation runs
        // the startup work again.
        if (activityCount.decrementAndGet() == 0) {
            log.isInfoEnabled();
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
}
