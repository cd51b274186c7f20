/*
 * Refreshes the security question validation screen's skin on the skin switch broadcast. The
 * action is compared ignoring case, and any other action returns before anything changes.
 */
package com.obletec.bplusc.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SecurityQuestionSkinReceiver extends BroadcastReceiver {

    final PasswordSecurityQuestionValidate validate;

    SecurityQuestionSkinReceiver(PasswordSecurityQuestionValidate passwordSecurityQuestionValidate) {
        this.validate = passwordSecurityQuestionValidate;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(intent.getAction())) {
            return;
        }
        this.validate.refreshSkin();
    }
}
