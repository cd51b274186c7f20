/*
 * Stand-in for part of the WeChat SDK (a share service that no registry serves), with only the
 * members WXEntryActivity calls. The README names it.
 * The SDK's API face: isWXAppInstalled() tells whether the WeChat app is installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq request);
}
