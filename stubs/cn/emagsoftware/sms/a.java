/*
 * Stand-in for an SMS library's send entry point (no registry serves the library).
 * a(context, to, text, callback) sends one text message and reports the outcome through the
 * callback: a(to, text) when it was handed to the radio, b(to, text) when sending failed.
 */
package cn.emagsoftware.sms;

import android.content.Context;
import android.telephony.SmsManager;

import cn.emagsoftware.sms.receiver.SmsSendCallback;

public final class a {

    private a() {
    }

    public static void a(Context context, String to, String text, SmsSendCallback callback) {
        try {
            SmsManager.getDefault().sendTextMessage(to, null, text, null, null);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.b(to, text);
            }
            return;
        }
        if (callback != null) {
            callback.a(to, text);
        }
    }
}
