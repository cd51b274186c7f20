/*
 * Stand-in for part of the WeChat SDK (a share service that no registry serves), with only the
 * members WXEntryActivity calls. The README names it.
 * The factory of the API face. This device has no WeChat app: the API says it is not installed,
 * and the share screen tells so and closes.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class n {
    private n() {
    }

    public static e a(Context context, String appId) {
        return new e() {
            public boolean a() {
                return false;
            }

            public boolean a(String id) {
                return false;
            }

            public boolean a(android.content.Intent intent, f handler) {
                return false;
            }

            public boolean a(j request) {
                return false;
            }
        };
    }
}
