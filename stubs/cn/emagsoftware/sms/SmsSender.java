/*
 * Stand-in for an SMS library's send entry point (no registry serves the library).
 * send(context, to, text, callback) sends one text message and reports the outcome through the
 * callback: onSent(to, text) when it was handed to the radio, onSendFailed(to, text) when
 * sending failed.
 */
package cn.emagsoftware.sms;

import android.content.Context;
import android.telephony.SmsManager;

import cn.emagsoftware.sms.receiver.SmsSendCallback;

public final class SmsSender {

    private SmsSender() {
    }

    public static void send(Context context, String to, String text, SmsSendCallback callback) {
        try {
            SmsManager.getDefault().sendTextMessage(to, null, text, null, null);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onSendFailed(to, text);
            }
            return;
        }
        if (callback != null) {
            callback.onSent(to, text);
        }
    }
}
