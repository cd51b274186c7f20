/*
 * Stand-in for part of the WeChat SDK (a share service that no registry serves), with only the
 * members WXEntryActivity calls. The README names it.
 * The SDK's API face: a() tells whether the WeChat app is installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface e {
    boolean a();

    boolean a(String appId);

    boolean a(Intent intent, f handler);

    boolean a(j request);
}
