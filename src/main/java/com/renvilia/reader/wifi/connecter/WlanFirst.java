/*
 * Decides at startup whether to steer the user onto WiFi before the fallback initializer runs.
 * startConnect registers wifiHandler as WifiConnectManager's connect handler and then calls
 * checkNetworkState, unless there is no active network and either airplane mode is on or
 * WLAN-first is off. checkNetworkState waits for WiFi to finish enabling, then routes.
 * Disconnected WiFi with WLAN-first opens the hotspot list, and a CMCC SSID starts a portal login
 * check whose result returns to WlanFirstHandler. WiFi off with WLAN-first shows the open-WLAN
 * prompt; the remaining paths call fallback.initialize. Listeners and the handler read the
 * package-visible fields.
 */
package com.renvilia.reader.wifi.connecter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.obletec.bplusc.bookshelf.MainInitializer;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.web.RawWebPage;
import com.melderio.client.dsxs.R;
import com.renvilia.reader.wifi.portal.PortalLoginChecker;

/**
 * WLAN优先处理类
 */
public final class WlanFirst
{
    public int mode = 1;
    Context context;
    /**
     * Startup continuation that the listeners and WlanFirstHandler call when WiFi handling ends
     * without handing over to the hotspot list or a portal page.
     */
    MainInitializer fallback = null;
    WifiManager wifiManager;
    /**
     * Connection progress dialog, created by WlanFirstHandler on START_CONNECT_WIFI, then
     * dismissed and nulled on WIFI_CONNECTED or WIFI_DISCONNECTED.
     */
    ProgressDialog connectDialog = null;
    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so
     * WlanFirst must be created on a thread that has one, such as the main thread.
     */
    public Handler wifiHandler = new WlanFirstHandler(this);
    /**
     * Portal-login progress dialog from showCmccLoginDialog, dismissed and nulled in the handler's
     * CMCC_CONNECT_TO_NET branch.
     */
    ProgressDialog connectingDialog;
    /**
     * Assigned only when the open-WLAN prompt is built; PromptCheckBoxListener reads its checked
     * state.
     */
    CheckBox promptCheckBox;

    public WlanFirst(Context context, MainInitializer fallback)
    {
        this.context = context;
        this.fallback = fallback;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.connectivityManager = cm;
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 打开默认web页
     *
     * @param context
     */
    public static void openWebPage(Context context)
    {
        // 百度web页面
        String url = PortalLoginChecker.getCheckUrl();
        // The context must be an Activity because of the cast below; the page's result comes back
        // under request code 10.
        Intent i = new Intent(context, RawWebPage.class);
        i.putExtra("URL", url);
        ((Activity) context).startActivityForResult(i, 10);
    }
	
	/**
	 * Set in the constructor and fetched again in checkNetworkState; startConnect reads the active
	 * network from it.
	 */
	private ConnectivityManager connectivityManager;



    /**
     * 检查网络状态
     */
    private void checkNetworkState()
    {
        Logger.error("WlanFirst", "checkNetWorkState()");

        int wifiState = wifiManager.getWifiState();
        // Polls every 100 ms and blocks the calling thread until the state leaves
        // WIFI_STATE_ENABLING. An interrupt is only printed, and polling continues.
        while (wifiState == WifiManager.WIFI_STATE_ENABLING)
        {
            Logger.error("WlanFirst", "checkNetWorkState() wifi is enabling");
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            wifiState = wifiManager.getWifiState();
        }
        // Any state other than ENABLED, such as DISABLING or UNKNOWN, takes the else branch as if
        // WiFi were off.
        if (wifiState == WifiManager.WIFI_STATE_ENABLED)
        {
            Logger.error("WlanFirst", "checkNetWorkState() wifi is enabled");
			
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
            // Only the WiFi network's info is examined, not the active network; null and any state
            // other than CONNECTED are handled alike below.
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // 如果wifi非连接状态
            if (info == null)
            {
                Logger.error("WlanFirst", "checkNetWorkState() networkInfo is null");

                // With WLAN-first on, the user is sent to pick a hotspot; otherwise startup goes
                // on through fallback.
                if(ReaderPreferences.isWlanFirst())
                {
                    startHotspotListActivity2();
                } 
                else
                {
                    fallback.initialize();
                }

                return;
            }
            else if (info.getState() != NetworkInfo.State.CONNECTED)
            {
                Logger.error("WlanFirst", "checkNetWorkState() network state did not connect");

                if(ReaderPreferences.isWlanFirst())
                {
                    startHotspotListActivity2();
                }
                else
                {
                    fallback.initialize();
                }

                return;
            }

            // 如果wifi已连接
            Logger.error("WlanFirst", "checkNetWorkState() networkInfo is connected!");
            // A connected network without a WifiInfo still opens the hotspot list, whatever the
            // WLAN-first preference says.
            WifiInfo info2 = wifiManager.getConnectionInfo();
            if (info2 == null)
            {
                Logger.error("WlanFirst", "checkNetWorkState() wifiInfo is null");
                this.startHotspotListActivity2();
                return;
            }
            
            String connectedWifi = info2.getSSID();
            // 如果当前连接的wifi是运营商
            if (WifiConnectManager.isCmccSsid(connectedWifi))
            {
                Logger.error("WlanFirst", "checkNetWorkState() cmcc is connected!");
                // True here means that a failed portal check in WlanFirstHandler shows the login
                // prompt instead of opening the check page straight away.
                WifiConnectManager.reconnectPending = true;
                WifiConnectManager.cmccConnected = true;
                showCmccLoginDialog();
                PortalLoginChecker.startLoginCheck(wifiHandler);
                return;
            }
            // 当前连接的是普通wifi
            Logger.error("WlanFirst", "checkNetWorkState() other wlan is connected!");
        }
        // wifi已关闭
        else
        {
            Logger.error("WlanFirst", "checkNetWorkState() wlan is disabled");
            if(ReaderPreferences.isWlanFirst())
            {
                View layout = LayoutInflater.from(context).inflate(R.layout.open_wlan_prompt_diag, null);
                CustomAlertDialog dialog = new CustomAlertDialog(context, 2);
                dialog.setTitle(R.string.offline_download_title);
                dialog.addContentView(layout);
                dialog.setPositiveButton(R.string.button_confirm, new OpenWlanPromptOkListener(this, dialog));
                dialog.setNegativeButton(R.string.button_cancel, new OpenWlanPromptCancelListener(this, dialog));
                promptCheckBox = (CheckBox) layout.findViewById(R.id.wlan_prompt_chb);
                // Not cancellable, so the user must press one of the two buttons, and both of them
                // continue startup.
                dialog.setCancelable(false);
                dialog.show();
                // Attached after the check box has been looked up in the inflated layout, since
                // the listener reads promptCheckBox.
                promptCheckBox.setOnClickListener(new PromptCheckBoxListener(this));
                return;
            } 
        }
        // Reached when a non-CMCC WiFi is connected, or when WiFi is not enabled and WLAN-first is
        // off.
        fallback.initialize();
    }

    /**
     * Only starts the hotspot list; callers return straight after, so fallback.initialize is not
     * called on this path.
     */
    final void startHotspotListActivity2()
    {
        Logger.error("WlanFirst", "startHotspotListActivity()");
        Intent i = new Intent(context, HotspotListActivity.class);
        context.startActivity(i);
    }
    
    
    /**
     * 显示CMCC登录检查对话框
     */
    final void showCmccLoginDialog()
    {
        connectingDialog = new ProgressDialog(context);
        connectingDialog.setIndeterminate(true);
        connectingDialog.setMessage(context.getString(R.string.check_cmcc_login));
        // Not cancellable; in this code it is dismissed only in WlanFirstHandler's
        // CMCC_CONNECT_TO_NET branch.
        connectingDialog.setCancelable(false);
        connectingDialog.show();
    }
    
    /**
     * 开始连接.
     */
    public final void startConnect()
    {
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); 
        WifiConnectManager.init(context);
        // Registered before any path can start a connection, because the panels' listeners post
        // their events through getConnectHandler.
        WifiConnectManager.setConnectHandler(wifiHandler);
        
        // Example: with no active network, airplane mode off and WLAN-first on, checkNetworkState
        // runs; with airplane mode on, fallback runs whatever the preference.
        if (activeNetInfo == null)
        {
            Logger.error("WlanFirst", "don't have any network connection");
            NetworkMonitor.getInstance(context);
            if (NetworkMonitor.isAirplaneModeOn(context.getApplicationContext()))
            {
                fallback.initialize();
            }
            else if(ReaderPreferences.isWlanFirst())
            {
                checkNetworkState();
            }
            else
            {
                Logger.error("WlanFirst", "start obletec for offline mode");
                fallback.initialize();
            }       
        }
        else
        {
            Logger.error("WlanFirst", "don't have any network connection");
            // With an active network of any type, the WiFi check runs whatever the WLAN-first
            // preference says.
            checkNetworkState();
        }
    }
    
	/**
     * 显示CMCC登录提示对话框
     * 
     * @param ssid
     */
    public final void showCmccLoginPrompt(String ssid)
    {
        CustomAlertDialog dialog = new CustomAlertDialog(context, 2);
        dialog.setTitle(R.string.offline_download_title);
        // The SSID fills the localized prompt text; both buttons receive this dialog so each can
        // cancel it.
        String hint = String.format(context.getString(R.string.cmcc_login_promt), ssid);
        dialog.setMessage(hint);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.button_confirm, new CmccLoginOkListener(this, ssid, dialog));
        dialog.setNegativeButton(R.string.button_cancel, new CmccLoginCancelListener(this, dialog));
        dialog.show();
    }
    
	

    /**
     * 打开默认的web页面
     */
    public final void openDefaultWebPage()
    {
        openWebPage(context);
    }
    
    


}
