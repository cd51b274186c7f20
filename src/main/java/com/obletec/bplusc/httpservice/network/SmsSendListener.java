/*
 * Receives the outcome of the verification SMS sent by PhoneStateManager.sendVerifySms and records
 * it in the owner's package-private smsSent flag: true on success and false on failure. Success
 * also logs the recipient and text and reports an event through TrackManager, using the shared
 * application context.
 */
package com.obletec.bplusc.httpservice.network;

import android.content.Context;

import cn.emagsoftware.sms.receiver.SmsSendCallback;

import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.TrackManager;

import java.util.HashMap;

final class SmsSendListener extends SmsSendCallback
{
   final PhoneStateManager owner;
    
    SmsSendListener(PhoneStateManager owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onSent(String to, String text) {
        Logger.info("LoginModel", "send message Success,info, to :" + to + " #text :" + text);
        owner.smsSent = true;
        // 发送短信成功事件
        HashMap<String, String> eventAttributes = new HashMap<String, String>();
        eventAttributes.put("md_mess_dir_sucess_rate",
                "mdsr_sendmessege_sucess");
        TrackManager.getInstance();
        TrackManager.onKvEvent(PhoneStateManager.appContext);
    }

    @Override
    public final void onSendFailed(String to, String text) {
        Logger.info("LoginModel", "send message Failure,info, to :" + to + " #text :" + text);
        // Overwrites any earlier success, so the flag reflects only the most recent send attempt.
        owner.smsSent = false;
    }
}
