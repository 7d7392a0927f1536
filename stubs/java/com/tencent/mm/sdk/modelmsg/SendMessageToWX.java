package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's share request (stubs/). */
public class SendMessageToWX {
    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
