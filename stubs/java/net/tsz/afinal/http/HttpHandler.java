package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the afinal download handle (stubs/): downloads a URL into a file on its own thread,
 * resuming with a Range request from the bytes already in the file, and reports to the callback
 * on the main thread. e() is true once it stopped or finished; f() stops it, which the callback
 * receives as the failure "user stop download thread".
 */
public class HttpHandler<T> implements Runnable {
    public static final String USER_STOP = "user stop download thread";
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final File target;
    private final boolean resume;
    private final AjaxCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    private volatile boolean finished;

    public HttpHandler(String url, String target, boolean resume, AjaxCallBack<T> callBack) {
        this.url = url;
        this.target = new File(target);
        this.resume = resume;
        this.callBack = callBack;
    }

    public boolean e() {
        return stopped || finished;
    }

    public void f() {
        stopped = true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        post(new Runnable() {
            public void run() {
                callBack.a();
            }
        });
        try {
            long have = resume && target.exists() ? target.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 300) {
                fail(new java.io.IOException("HTTP " + code), code, "HTTP " + code);
                return;
            }
            boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                have = 0;
            }
            final long total = have + connection.getContentLength();
            long current = have;
            long lastReport = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target, append);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (stopped) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS || current == total) {
                        lastReport = now;
                        final long done = current;
                        post(new Runnable() {
                            public void run() {
                                callBack.a(total, done);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            if (stopped) {
                fail(null, 0, USER_STOP);
                return;
            }
            finished = true;
            post(new Runnable() {
                public void run() {
                    callBack.a((T) target);
                }
            });
        } catch (final Exception ex) {
            fail(ex, 0, stopped ? USER_STOP : String.valueOf(ex.getMessage()));
        }
    }

    private void fail(final Throwable error, final int code, final String message) {
        stopped = true;
        post(new Runnable() {
            public void run() {
                callBack.a(error, code, message);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
