/*
 * Dispatches the WifiEvent messages posted to WlanFirst.wifiHandler by comparing msg.what with
 * enum ordinals. Connection events manage WlanFirst's progress dialogs, show a failure dialog with
 * retry options, or start the portal login check for CMCC SSIDs. The cancel, forget and
 * password-return events reopen the hotspot list. CMCC_CONNECT_TO_NET results choose between the
 * login prompt, the portal page and plain startup. Any branch that does not return ends at
 * owner.fallback.initialize, which is how startup resumes after a message.
 */
package com.renvilia.reader.wifi.connecter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;
import com.renvilia.reader.wifi.portal.PortalLoginChecker;

final class WlanFirstHandler extends Handler
{
    WlanFirstHandler(WlanFirst outer)
    {
        this.owner = outer;
    }

    final WlanFirst owner;

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Senders post WifiEvent ordinals, so this comparison depends on them using the same enum.
        int whatNumber = msg.what;
        Logger.error("WlanFirst", "handleMessage(): msg.what:" + whatNumber);
        
        // wlan连接成功
        if (whatNumber == WifiEvent.WIFI_CONNECTED.ordinal())
        {
            // In the foreground, the CMCC portal check is started and the method returns, so
            // fallback is not called from this branch.
            boolean isForeground = LocalMainActivity.getInstance().isForeground();
            if(isForeground)
            {
                WifiManager wifiManager = (WifiManager) WifiConnectManager.appContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The SSID is read from the system at handling time rather than from the message.
                String ssid = wifiInfo.getSSID();
                if (WifiConnectManager.isCmccSsid(ssid))
                {
                    WifiConnectManager.cmccConnected = true;
                    PortalLoginChecker.startLoginCheck(owner.wifiHandler);
                }
                return;
            }
            else
            {
                // In the background, the connect attempt is marked cancelled and the connect
                // progress dialog is cleared before the SSID is inspected.
                WifiConnectManager.setConnectCancelled(true);

                Logger.error("WlanFirst", "clearWifiConnectingDiag()");

                if (owner.connectDialog != null)
                {
                    owner.connectDialog.dismiss();
                    owner.connectDialog = null;
                }

                WifiManager wifiManager = (WifiManager) WifiConnectManager.appContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ssid = wifiInfo.getSSID();
                if (WifiConnectManager.isCmccSsid(ssid))
                {
                    WifiConnectManager.cmccConnected = true;
                    owner.showCmccLoginDialog();
                    PortalLoginChecker.startLoginCheck(owner.wifiHandler);
                    return;
                }
                else
                {
                    // After the toast, control leaves the if chain and reaches fallback.initialize
                    // at the end.
                    Toast.makeText(owner.context, R.string.toast_connected, Toast.LENGTH_LONG).show();
                }
            }
        }
        // wlan连接中断
        else if (whatNumber == WifiEvent.WIFI_DISCONNECTED.ordinal())
        {
            // This branch always returns, so fallback is not reached; without a ScanResult in
            // msg.obj no dialog is shown at all.
            WifiConnectManager.setConnectCancelled(true);
            Logger.error("WlanFirst", "clearWifiConnectingDiag()");
            if (owner.connectDialog != null)
            {
                owner.connectDialog.dismiss();
                owner.connectDialog = null;
            }

            Object payload = msg.obj;
            if (payload != null)
            {
                ScanResult result = (ScanResult) msg.obj;
                Logger.error("WlanFirst", "showWlanConnectFailedDialog()");
                String ssid;
                if (result != null)
                {
                    ssid = String.format(owner.context.getString(R.string.connect_hotspot_fail), result.SSID);
                }
                else
                {
                    ssid = "showWlanConnectFailedDialog did not get ssid";
                }

                CustomAlertDialog dialog = new CustomAlertDialog(owner.context, 2);
                dialog.setMessage(ssid);
                dialog.setCancelable(false);
                // Retry opens HotspotActivity for the same network; the negative button continues
                // startup if any WiFi is connected and otherwise reopens the hotspot list.
                dialog.setPositiveButton(R.string.button_retry, new HotspotClickListener(owner, result, dialog))
                        .setNegativeButton(R.string.boutique_reserve_cancel, new RetryClickListener(owner, dialog));
                dialog.show();
            }
            return;
        }
        // 显示CMCC登录中提示对话框
        else if (whatNumber == WifiEvent.CMCC_LOGIN_ing.ordinal())
        {
            // msg.obj must be non-null here, since its toString is used as the SSID.
            String ssid = msg.obj.toString();
            WifiConnectManager.showLoginPrompt(owner.context, ssid);
            return;
        }
        // 登录和注销操作
        else if (whatNumber == WifiEvent.CMCC_LOGIN.ordinal() || whatNumber == WifiEvent.CMCC_LOGOUT.ordinal())
        {
            // Login and logout results need no action here and skip fallback.
            return;
        }
        else if(whatNumber == WifiEvent.START_CONNECT_WIFI.ordinal())
        {
            // msg.obj may be null, in which case the dialog shows a fixed diagnostic text instead
            // of the SSID.
            ScanResult sr = (ScanResult) msg.obj;
            Logger.error("WlanFirst", "showWifiConnectingDiag()");

            String ssid;
            if (sr != null)
            {
                ssid = String.format(owner.context.getString(R.string.connect_hotspot), sr.SSID);
            }
            else
            {
                ssid = "showWifiConnectingDiag did not get ssid";
            }

            // Stored on the owner so that the WIFI_CONNECTED and WIFI_DISCONNECTED branches can
            // dismiss it; the user cannot cancel it.
            owner.connectDialog = new ProgressDialog(owner.context);
            owner.connectDialog.setIndeterminate(true);
            owner.connectDialog.setMessage(ssid);
            owner.connectDialog.setCancelable(false);
            owner.connectDialog.show();
            return;
        }
        else if(whatNumber == WifiEvent.CANCEL_CONNECT.ordinal())
        {
            // Cancel, forget and password-return all send the user back to the hotspot list
            // without starting fallback.
            owner.startHotspotListActivity2();
            return;
        }
        else if(whatNumber == WifiEvent.FORGET.ordinal())
        {
            owner.startHotspotListActivity2();
            return;
        }
        else if(whatNumber == WifiEvent.CHG_PWD_RETURN.ordinal())
        {
            owner.startHotspotListActivity2();
            return;
        }
        else if(whatNumber == WifiEvent.USE_CURRENT_NET.ordinal())
        {

        }
        else if(whatNumber == WifiEvent.CMCC_CONNECT_TO_NET.ordinal())
        {
            Logger.error("WlanFirst", "clearWifiConnectingDiag()");

            // Clears the portal-login progress dialog from showCmccLoginDialog before the result
            // is acted on.
            if (owner.connectingDialog != null && owner.connectingDialog.isShowing())
            {
                // 停止动画
                owner.connectingDialog.dismiss();
                owner.connectingDialog = null;
            }

            // Example: arg1 -1 with cmccConnected true and reconnectPending false sets
            // reconnectPending to true and opens the check page; a second such message then shows
            // the login prompt. Any other arg1, or cmccConnected false, falls through to fallback.
            if (msg.arg1 != 0)
            {
                if (msg.arg1 == -1)
                {
                    if (WifiConnectManager.cmccConnected)
                    {
                        WifiManager manager = (WifiManager) owner.context.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = manager.getConnectionInfo();
                        if (WifiConnectManager.reconnectPending)
                        {
                            owner.showCmccLoginPrompt(wifiInfo.getSSID());
                            return;
                        }
                        else
                        {
                            WifiConnectManager.reconnectPending = true;
                            // openWebPage is static and is called here through the instance.
                            owner.openWebPage(owner.context);
                            return;
                        }
                    }
                }
            }
        }

        // Reached by a background WIFI_CONNECTED with a non-CMCC SSID, by USE_CURRENT_NET, by
        // unmatched what values, and by CMCC_CONNECT_TO_NET results not handled above.
        owner.fallback.initialize();
    }
}
