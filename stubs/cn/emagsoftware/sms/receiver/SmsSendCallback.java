/*
 * Stand-in for an SMS library's send-result callback type (no registry serves the library).
 * Subclasses get a(to, text) when a message was sent and b(to, text) when it failed.
 */
package cn.emagsoftware.sms.receiver;

import android.content.Context;

public abstract class SmsSendCallback {

    protected final Context context;

    public SmsSendCallback(Context context) {
        this.context = context;
    }

    public abstract void a(String to, String text);

    public abstract void b(String to, String text);
}
