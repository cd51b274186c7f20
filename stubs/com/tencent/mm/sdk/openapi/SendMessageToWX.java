/*
 * Stand-in for part of the WeChat SDK (a share service that no registry serves), with only the
 * members WXEntryActivity calls. The README names it.
 * A send-message request (Req): message is the message, scene the scene (0 friend, 1 crowd).
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
