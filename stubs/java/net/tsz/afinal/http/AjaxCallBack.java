package net.tsz.afinal.http;

/**
 * Stand-in for the afinal download callback (stubs/), with the names the app's callers use:
 * a() when the download starts, a(total, current) while bytes arrive, a(result) on success and
 * a(error, code, message) on failure. All run on the main thread.
 */
public abstract class AjaxCallBack<T> {
    public void a() {
    }

    public void a(long total, long current) {
    }

    public void a(T t) {
    }

    public void a(Throwable t, int errorNo, String strMsg) {
    }
}
