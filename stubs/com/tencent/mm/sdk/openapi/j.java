/*
 * Stand-in for part of the WeChat SDK (a share service that no registry serves), with only the
 * members WXEntryActivity calls. The README names it.
 * A send-message request: a is the transaction, b the message, c_3 the scene (0 friend, 1 crowd).
 */
package com.tencent.mm.sdk.openapi;

public class j {
    public String a;
    public WXMediaMessage b;
    public int c_3;
}
