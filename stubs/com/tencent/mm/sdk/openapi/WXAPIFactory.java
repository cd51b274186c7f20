/*
 * Stand-in for part of the WeChat SDK (a share service that no registry serves), with only the
 * members WXEntryActivity calls. The README names it.
 * The factory of the API face. By default this device has no WeChat app: the API says it is not
 * installed, and the share screen tells so and closes. A test may set installed and the answer
 * WeChat gives (a result code); the last request sent is kept in sent. With an answer set, the
 * stand-in relaunches the app's wxapi.WXEntryActivity with the result, as WeChat does, and hands
 * that result to the receiver.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public final class WXAPIFactory {
    private static final String RESULT_EXTRA = "_wxapi_baseresp_errcode";

    public static volatile boolean installed;
    public static volatile Integer answer;
    public static volatile SendMessageToWX.Req sent;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            public boolean isWXAppInstalled() {
                return installed;
            }

            public boolean registerApp(String id) {
                return installed;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(RESULT_EXTRA)) {
                    return false;
                }
                BaseResp response = new BaseResp();
                response.errCode = intent.getIntExtra(RESULT_EXTRA, 0);
                handler.onResp(response);
                return true;
            }

            public boolean sendReq(BaseReq request) {
                if (!installed) {
                    return false;
                }
                sent = (SendMessageToWX.Req) request;
                if (answer != null) {
                    context.startActivity(new Intent().setClassName(context,
                            context.getPackageName() + ".wxapi.WXEntryActivity").putExtra(RESULT_EXTRA, answer.intValue()));
                }
                return true;
            }
        };
    }
}
