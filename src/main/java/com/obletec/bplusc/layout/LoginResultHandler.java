/*
 * Handles the result message of a login started by ErrorDialogHelper and turns it into a resend
 * decision for the shared callback. Before looking at the code, it always closes the disconnect
 * popup and clears the progress flag. Failure codes record a failed status and log a tracking
 * event before reporting no resend. Success codes record success and report a resend. Code 2
 * reports no resend, opens the upgrade screen and closes the retry dialog.
 */
package com.obletec.bplusc.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.httpservice.network.NetworkType;
import com.obletec.bplusc.upgrade.UpgradeDialog;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.TrackManager;

import java.util.HashMap;

final class LoginResultHandler extends Handler {

    final ErrorDialogHelper helper;

    LoginResultHandler(ErrorDialogHelper errorDialogHelper) {
        this.helper = errorDialogHelper;
    }

    @Override
    public final void handleMessage(Message message) {
        // Dismissing and nulling the popup here means a later result finds nothing left to close.
        if (ErrorDialogHelper.disconnectPopup != null && ErrorDialogHelper.disconnectPopup.isShowing()) {
            ErrorDialogHelper.disconnectPopup.dismiss();
            ErrorDialogHelper.disconnectPopup = null;
        }
        ErrorDialogHelper.progressDialogShowing = false;
        Logger.error("ErrorDialog", "SESSION_TIMEOUT 88");
        // The what field carries the result. Codes not listed only get the dismiss and flag reset
        // above, and the callback is told nothing.
        switch (message.what) {
            // -2 and 5 have no break, so after logging they run the failure path of 4 as well.
            case -2:
            case 5:
                Logger.info("ErrorDialog", "Error dialog Get token failed ------ recend request!");
            case 4:
                // Status strings are stored on the helper instance that started the login.
                this.helper.loginStatus = "login_failed";
                this.helper.loginStatusKey = "lg_login_failed";
                NetworkMonitor.getInstance(ErrorDialogHelper.appContext);
                NetworkType networkType = NetworkMonitor.getNetworkType();
                TelephonyManager telMgr = (TelephonyManager) ErrorDialogHelper.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                String IMSI = telMgr.getSubscriberId();
                String IMEI = telMgr.getDeviceId();
                String phoneType = Build.MODEL;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("resultcode", String.valueOf(message.arg1));
                map.put("phone_type", phoneType);
                map.put("imsi", IMSI);
                map.put("imei", IMEI);
                map.put("network_type", String.valueOf(networkType));
                TrackManager.getInstance();
                TrackManager.onKvEventLogged(ErrorDialogHelper.appContext);
                if (ErrorDialogHelper.resendCallback != null) {
                    ErrorDialogHelper.resendCallback.resendRequest(false);
                }
                break;
            case 1:
            case 3:
                // Only 1 and 3 lead to resendRequest(true); every other handled code passes false.
                this.helper.loginStatus = "login_sucess";
                this.helper.loginStatusKey = "ls_login_sucess";
                TrackManager.getInstance();
                TrackManager.onEvent(ErrorDialogHelper.appContext);
                if (ErrorDialogHelper.resendCallback != null) {
                    ErrorDialogHelper.resendCallback.resendRequest(true);
                }
                break;
            case 2:
                if (ErrorDialogHelper.resendCallback != null) {
                    ErrorDialogHelper.resendCallback.resendRequest(false);
                }
                // Opens UpgradeDialog with dialog type 1 through the stored context, so that
                // context must be set before such a result arrives.
                Intent intent = new Intent(ErrorDialogHelper.appContext, UpgradeDialog.class);
                intent.putExtra(UpgradeDialog.EXTRA_DIALOG_TYPE, 1);
                // Needed because appContext may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (ErrorDialogHelper.appContext != null) {
                    ErrorDialogHelper.appContext.startActivity(intent);
                }
                // Closes the offline retry dialog if it is still open once the upgrade screen has
                // been started.
                if (ErrorDialogHelper.alertDialog != null && ErrorDialogHelper.alertDialog.isShowing()) {
                    ErrorDialogHelper.alertDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
