/*
 * Closes the portal-login prompt built by WlanFirst.showCmccLoginPrompt and lets startup continue
 * through the fallback initializer.
 */
package com.renvilia.reader.wifi.connecter;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class CmccLoginCancelListener implements View.OnClickListener
{

    final WlanFirst owner;
    private final CustomAlertDialog dialog;

    CmccLoginCancelListener(WlanFirst owner, CustomAlertDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // 初始化BP
        owner.fallback.initialize();
        // Cleared so that a later CMCC_CONNECT_TO_NET result in WlanFirstHandler falls through to
        // fallback instead of taking the login path.
        WifiConnectManager.cmccConnected = false;
        dialog.cancel();
    }
}
