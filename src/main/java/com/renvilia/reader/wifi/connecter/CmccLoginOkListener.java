/*
 * Confirm button of the portal-login prompt from WlanFirst.showCmccLoginPrompt: it opens the
 * portal check page, clears the shared CMCC flag and cancels the dialog.
 */
package com.renvilia.reader.wifi.connecter;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class CmccLoginOkListener implements View.OnClickListener
{

    final WlanFirst owner;
    private final String ssid;
    private final CustomAlertDialog dialog;

    CmccLoginOkListener(WlanFirst outer, String ssid, CustomAlertDialog dialog)
    {
        this.owner = outer;
        this.ssid = ssid;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // 打开默认的web页面
        owner.openDefaultWebPage();
        // Cleared after the page is opened, so WlanFirstHandler's CMCC_CONNECT_TO_NET branch no
        // longer takes the login path.
        WifiConnectManager.cmccConnected = false;
        dialog.cancel();
    }
}
