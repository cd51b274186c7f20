/*
 * Forwards every broadcast it receives to the static LoginPrompt.onAuthenticated, reading neither
 * the context nor the intent.
 */
package com.obletec.bplusc.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands LoginModel's AUTHENTICATE_SUCCESS broadcast to LoginPrompt.
 */
final class AccountLoginReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        LoginPrompt.onAuthenticated();
    }
}
