package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's media message (stubs/). */
public class WXMediaMessage {
    public WXWebpageObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
