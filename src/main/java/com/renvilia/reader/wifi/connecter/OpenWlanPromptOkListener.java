/*
 * Confirm button of the open-WLAN prompt that checkNetworkState shows when WiFi is off. It turns
 * WiFi on and then routes startup by the current SSID. A CMCC SSID gets the login progress dialog
 * and a portal login check on WlanFirst's handler. Another real SSID goes to fallback, and a null
 * or placeholder SSID opens the hotspot list. The dialog is cancelled on every path.
 */
package com.renvilia.reader.wifi.connecter;

import android.net.wifi.WifiInfo;
import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.Logger;
import com.renvilia.reader.wifi.portal.PortalLoginChecker;

final class OpenWlanPromptOkListener implements View.OnClickListener
{
    final WlanFirst owner;
    private final CustomAlertDialog dialog;

    OpenWlanPromptOkListener(WlanFirst outer, CustomAlertDialog dialog)
    {
        this.owner = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // Disabled first so that repeated taps cannot start the routing below more than once.
        view.setClickable(false);
        Logger.error("WlanFirst", "openWlanPrompOk()");

        // The prompt's OK opens WLAN. If it cannot be enabled or there is no connection info,
        // startup simply continues through fallback.
        owner.wifiManager.setWifiEnabled(true);
        // Unlike checkNetworkState, this code does not wait for the enabling state to pass; the
        // result is taken straight away.
        boolean isWifiEnabled = WifiSecurityUtil.isWifiEnabled(owner.wifiManager);
        // wifi已打开
        if (isWifiEnabled)
        {
            WifiInfo wifiInfo = owner.wifiManager.getConnectionInfo();
            // wlan非空
            if (wifiInfo != null)
            {
                String ssid = wifiInfo.getSSID();
                // 建立连接的SSID非空
                if (ssid != null)
                {
                    // Below, reconnectPending is set to false, whereas checkNetworkState sets it
                    // to true. In WlanFirstHandler's CMCC_CONNECT_TO_NET branch, false means a
                    // failed check opens the page and then sets the flag, while true shows the
                    // login prompt.
                    Logger.error("WlanFirst", "openWlanPrompOk() ssid is not null");
                    // CMCC连接
                    if (WifiConnectManager.isCmccSsid(ssid))
                    {
                        // 设置CMCC登陆
                        WifiConnectManager.cmccConnected = true;
                        // 重设网络重连待定标志位（准备开启web页面）
                        WifiConnectManager.reconnectPending = false;
                        // 显示CMCC登陆检查对话框
                        owner.showCmccLoginDialog();
                        // 开始检查CMCC登陆
                        PortalLoginChecker.startLoginCheck(owner.wifiHandler);
                    }
                    // 其它网络连接
                    else if (!"0x".equals(ssid) && !"<unknown ssid>".equals(ssid)) 
                    {
                        // 回调初始化
                        owner.fallback.initialize();
                    }
                    else
                    {                        
                        // 建立连接的SSID无效，则打开热点列表画面
                        owner.startHotspotListActivity2();
                    }
                    
                }
                // SSID为空，进入热点列表画面
                else
                {
                    Logger.error("WlanFirst", "openWlanPrompOk() ssid is null");
                    // A null SSID is treated like the placeholder SSIDs: the user picks a hotspot.
                    owner.startHotspotListActivity2();
                }
            }
            // WLAN为空，直接初始化BP
            else
            {
                owner.fallback.initialize();
            }
        }
        // wifi未打开，回调初始化
        else
        {
            owner.fallback.initialize();
        }
        // Reached on every path, so the prompt closes whichever branch ran.
        dialog.cancel();
    }
}
