/*
 * Decides what happens when a request fails with a string result code. While the network monitor
 * reports a connection, it re-runs login through LoginModel; otherwise it shows a retry dialog or
 * a toast. State lives in static fields shared by every instance and by the listener and handler
 * classes in this package: the context, the open dialogs, their showing flags and the callback of
 * the request waiting to be resent. Each login started here reports back through
 * LoginResultHandler, which tells that callback whether to resend.
 */
package com.obletec.bplusc.layout;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.httpservice.network.NetworkType;
import com.obletec.bplusc.httpservice.network.PhoneStateManager;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

public final class ErrorDialogHelper {

    /**
     * Overwritten by each new instance, so the static members work with the context of the most
     * recently built helper. It must be set before buildErrorMessage or showError runs.
     */
    static Context appContext;

    /**
     * True while the offline retry dialog is open. Its button and cancel listeners clear it, and
     * so does showError before it re-runs a login.
     */
    static boolean alertDialogShowing = false;

    /**
     * Cleared by LoginResultHandler whenever a login result arrives.
     */
    static boolean progressDialogShowing = false;

    /**
     * Set to 0x196 (406) by the constructor and assigned nowhere else, so every message this class
     * builds uses that value.
     */
    private int errorCode;
    String loginStatus;
    String loginStatusKey;

    /**
     * Receives the result of every login started by retryLogin and showError.
     */
    private Handler loginHandler = new LoginResultHandler(this);

    static  LoadingDialog disconnectPopup = null;

    static ConfirmDialog alertDialog = null;

    /**
     * The request waiting to be resent. It is replaced on each showError call, and the listeners
     * and LoginResultHandler tell it whether to resend.
     */
    static LoginResendCallback resendCallback;

    private static NetworkType networkType = NetworkType.MOBILE_WAP;

    public ErrorDialogHelper(Context context) {
        appContext = context;
        errorCode = 0x196;
    }

    /**
     * Maps a code to a string resource. Any code other than 0x191, 0x196 and 0x258 gets the
     * generic text with the decimal code appended; for example, 500 gives that text followed by
     * 500.
     */
    private static String buildErrorMessage(int errCode) {
        String message;
        switch (errCode) {
            case 0x191:
                message = appContext.getString(R.string.error_dialog_msg_401);
                break;
            case 0x196:
                message = appContext.getString(R.string.network_error_hint);
                break;
            case 0x258:
                message = appContext.getString(R.string.error_dialog_msg_600);
                break;
            default:
                message = appContext.getString(R.string.error_dialog_msg_other) + errCode;
                break;
        }
        return message;
    }

    public static void release() {
    }

    /**
     * Returns true only when the given context is null or is the stored one and a showing flag is
     * set. A different non-null context instead closes any popup or dialog still open and returns
     * false regardless of the flags.
     */
    public static boolean isDialogShowing(Context context) {
        boolean isDialogShowing = false;
        Logger.info("jdoe", "AlertDialogShowing: " + alertDialogShowing);
        Logger.info("jdoe", "ProgressDialogShowing: " + progressDialogShowing);
        if (context != null && context != appContext) {
            // Another context took over: close whatever is still open here
            if (disconnectPopup != null && disconnectPopup.isShowing()) {
                disconnectPopup.dismiss();
            }
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } else if (alertDialogShowing || progressDialogShowing) {
            isDialogShowing = true;
        }
        return isDialogShowing;
    }

    final void retryLogin() {
        LoginModel.getInstance(appContext).autoLogin(false, loginHandler);
    }

    /**
     * The errorCode parameter picks the branch, while the message text comes from the field of the
     * same name.
     */
    public final void showError(String errorCode, LoginResendCallback callback) {
        Logger.error("ErrorDialog", "SESSION_TIMEOUT 0");
        resendCallback = callback;
        String message = buildErrorMessage(this.errorCode);
        // With a connection, 7071 and 2005 re-run auto login, 6000 runs a full login, and 9002 and
        // 9003 log in again according to the login type. Any other code, null included, falls to
        // the toast branch.
        if (NetworkMonitor.getInstance(appContext).isConnected()) {
            if (!"9002".equalsIgnoreCase(errorCode) && !"9003".equalsIgnoreCase(errorCode)) {
                if ("7071".equalsIgnoreCase(errorCode) || "2005".equals(errorCode)) {
                    Logger.error("ErrorDialog", "SESSION_TIMEOUT 1");
                    alertDialogShowing = false;
                    retryLogin();
                } else if ("6000".equals(errorCode)) {
                    alertDialogShowing = false;
                    LoginModel.getInstance(appContext).login(appContext, false, loginHandler);
                } else {
                    Logger.error("ErrorDialog", "SESSION_TIMEOUT 2");
                    // Without a callback, nothing at all happens for such a code.
                    if (resendCallback != null) {
                        Toast.makeText(appContext, R.string.network_error_hint, Toast.LENGTH_LONG).show();
                        resendCallback.resendRequest(false);
                    }
                }
            } else if (LoginModel.getInstance(appContext) != null && LoginModel.getInstance(appContext).getLoginType() == 2) {
                // For login type 2 the stored string is cleared before a login is started with
                // true as its second argument.
                PhoneStateManager.getInstance(appContext);
                PhoneStateManager.saveStringValue("");
                LoginModel.getInstance(appContext).login(appContext, true, loginHandler);
            } else {
                LoginModel.getInstance(appContext).autoLogin(false, loginHandler);
            }
        } else if (errorCode == null || errorCode.equalsIgnoreCase("7071")) {
            Logger.error("ErrorDialog", "SESSION_TIMEOUT 3");
            alertDialog = new ConfirmDialog(appContext);
            alertDialog.setTitle(message);
            alertDialog.setSingleButton(appContext.getString(R.string.wlan_error_dialog_confirm_button), new ErrorRetryDialogListener(this));
            alertDialog.setCancelable(true);
            alertDialog.setOnCancelListener(new DisconnectCancelListener(this));
            // Set before show; the retry button and cancel listener clear it again.
            alertDialogShowing = true;
            alertDialog.show();
        } else {
            Logger.error("ErrorDialog", "toast to show ");
            Toast.makeText(appContext, R.string.network_error_hint, Toast.LENGTH_LONG).show();
            if (resendCallback != null) {
                resendCallback.resendRequest(false);
            }
        }
    }

    /**
     * Shows the same text the dialog uses, built from the errorCode field.
     */
    public final void showErrorToast() {
        Toast.makeText(appContext, buildErrorMessage(this.errorCode), Toast.LENGTH_LONG).show();
    }
}
