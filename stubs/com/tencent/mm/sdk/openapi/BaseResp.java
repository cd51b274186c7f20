/*
 * Stand-in for part of the WeChat SDK (a share service that no registry serves), with only the
 * members WXEntryActivity calls. The README names it.
 * A result: errCode is the result code (0 sent, -2 cancelled, other negatives failed).
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public int errCode;
}
