/*
 * Stand-in for part of the WeChat SDK (a share service that no registry serves), with only the
 * members WXEntryActivity calls. The README names it.
 * The receiver of the SDK's results.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq();

    void onResp(BaseResp response);
}
