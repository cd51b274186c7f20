/*
 * Stand-in for an SMS library's send-result callback type (no registry serves the library).
 * Subclasses get onSent(to, text) when a message was sent and onSendFailed(to, text) when it failed.
 */
package cn.emagsoftware.sms.receiver;

import android.content.Context;

public abstract class SmsSendCallback {

    protected final Context context;

    public SmsSendCallback(Context context) {
        this.context = context;
    }

    public abstract void onSent(String to, String text);

    public abstract void onSendFailed(String to, String text);
}
