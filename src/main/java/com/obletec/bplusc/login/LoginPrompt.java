package com.obletec.bplusc.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obletec.bplusc.layout.WLanLogin;

/**
 * Opens the account login screen for an action that needs an account. The action waits until
 * LoginModel reports a successful login with an account (the AUTHENTICATE_SUCCESS broadcast), then
 * runs. A newer action replaces the waiting one, which gets onCancel.
 */
public final class LoginPrompt {

    static final String ACTION_AUTHENTICATE_SUCCESS = "AUTHENTICATE_SUCCESS_com.melderio.client.dsxs";

    private static LoginTask pendingTask;

    private static Context receiverContext;

    private static AccountLoginReceiver receiver;

    private LoginPrompt() {
    }

    /**
     * Opens WLanLogin; the task runs after the account login has succeeded.
     */
    public static void show(Context context, LoginTask task) {
        listen(context);
        setPendingTask(task);
        context.startActivity(new Intent(context, WLanLogin.class));
    }

    /**
     * Makes the task wait for the next account login, for a login screen that is already open.
     */
    static void setPendingTask(LoginTask task) {
        LoginTask previous = pendingTask;
        pendingTask = task;
        if (previous != null && previous != task) {
            previous.onCancel();
        }
        if (LoginModel.context != null) {
            listen(LoginModel.context);
        }
    }

    /**
     * Registers for the AUTHENTICATE_SUCCESS broadcast unless that is already done.
     */
    private static void listen(Context context) {
        if (receiver == null) {
            receiverContext = context.getApplicationContext();
            receiver = new AccountLoginReceiver();
            receiverContext.registerReceiver(receiver, new IntentFilter(ACTION_AUTHENTICATE_SUCCESS));
        }
    }

    /**
     * Called on every successful authentication; the waiting task runs only when the session
     * belongs to an account.
     */
    static void onAuthenticated() {
        if (!LoginModel.isLoggedIn() || pendingTask == null) {
            return;
        }
        LoginTask task = pendingTask;
        pendingTask = null;
        if (receiver != null) {
            receiverContext.unregisterReceiver(receiver);
            receiver = null;
            receiverContext = null;
        }
        task.execute();
    }
}
