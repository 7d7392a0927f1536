package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's factory (stubs/). The API it makes shares nothing: sendReq logs
 * what would be shared (tag "WXAPI") and succeeds; the supported API level is the version code of
 * the installed WeChat client, 0 when there is none.
 */
public class WXAPIFactory {
    public static final String TAG = "WXAPI";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                Log.i(TAG, "registerApp " + id);
                return true;
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                Log.i(TAG, "share scene=" + req.scene + " transaction=" + req.transaction
                        + " title=" + req.message.title + " description=" + req.message.description
                        + " url=" + req.message.mediaObject.webpageUrl);
                return true;
            }

            public int getWXAppSupportAPI() {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return info.versionCode;
                } catch (Exception e) {
                    return 0;
                }
            }
        };
    }
}
