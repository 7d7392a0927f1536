package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * Stand-in for afinal's HTTP client (stubs/): only the download that the app calls.
 */
public class FinalHttp {
    public <T> HttpHandler<T> download(String url, String target, boolean isResume, AjaxCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(url, target, isResume, callBack);
        new Thread(handler, "afinal-download").start();
        return handler;
    }
}
