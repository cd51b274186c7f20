/*
 * Stand-in for part of the WeChat SDK (a share service that no registry serves), with only the
 * members WXEntryActivity calls. The README names it.
 * A request: transaction identifies it.
 */
package com.tencent.mm.sdk.openapi;

public class BaseReq {
    public String transaction;
}
