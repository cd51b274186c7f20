/*
 * Holds process-wide static state for joining a WLAN network and for tracking WLAN state and scan
 * broadcasts. init or start stores the contexts, and the two register methods attach the state and
 * scan receivers once each, guarded by flags. connectToWifi posts START_CONNECT_WIFI to
 * connectHandler and starts a watcher thread; WifiStateReceiver later writes wifiEnabled,
 * cmccConnected, connectCancelled and connectThread back into these fields. onScanResultsAvailable
 * notifies scanHandler and caches the latest list for getScanResults. init or start must run
 * before any method that uses appContext, and connectHandler must be set before connectToWifi.
 */
package com.renvilia.reader.wifi.connecter;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.melderio.client.dsxs.R;

import java.util.List;

/**
 * wifi管理器，处理wifi自动连接和登录消息
 */
public final class WifiConnectManager {
    /** wifi连接消息处理器 */
    static Handler connectHandler;
    /** wifi扫描结果接收处理器 */
    static Handler scanHandler;
    /** wifi扫描结果列表 */
    static List scanResults;

    /** 连接状态对话框 */
    private static ProgressDialog progressDialog;

    /**
     * The context exactly as passed to init, which may be an Activity; unlike appContext it is not
     * reduced to the application context.
     */
    public static Context hostContext;

    /** 应用上下文 */
    public static Context appContext;

    /** wifi打开和连接状态广播接收器注册标志 */
    private static boolean receiverRegistered;

    /** wifi扫描发现列表广播接收器注册标志 */
    private static boolean scanReceiverRegistered;

    /** wifi打开标志 */
    static boolean wifiEnabled;

    /** cmcc类型wifi连接成功标志 */
    static boolean cmccConnected;

    /** 每次有wifi连接成功是否需要检查portal以重新触发登录 */
    static boolean reconnectPending = true;

    /** 选中要连接的wifi对象 */
    public static ScanResult selectedScanResult;

    /** portal登录检查消息处理器 */
    public static Handler loginHandler;

    /**
     * One shared receiver object, because unregisterReceiver must get the same instance that was
     * registered.
     */
    private static BroadcastReceiver wifiStateReceiver = new WifiStateReceiver();

    private static BroadcastReceiver scanResultReceiver = new ScanResultReceiver();

    /** wifi取消连接标志 */
    static boolean connectCancelled;

    static int retryCount;

    /** wifi连接线程 */
    public static Thread connectThread = null;

    static {
        // Resets every flag; loginHandler is created here once, so it already exists when a
        // CONNECTED broadcast starts a portal login check.
        appContext = null;
        connectHandler = null;
        scanHandler = null;
        scanResults = null;
        receiverRegistered = false;
        scanReceiverRegistered = false;
        wifiEnabled = false;
        cmccConnected = false;
        reconnectPending = true;
        selectedScanResult = null;
        connectCancelled = false;
        retryCount = 0;
        loginHandler = new ConnectResultHandler();
    }

    public static void init(Context context) {
        // The application context is used for the scan receiver and for system-service lookups, so
        // these do not depend on the caller's lifetime.
        appContext = context.getApplicationContext();
        hostContext = context;
    }

    /**
     * Sets the contexts and registers the WLAN state receiver; called once the home screen is up.
     */
    public static void start(Context context, Handler hostHandler) {
        // init runs first so appContext is set before anything else reads it.
        init(context);
        registerWifiReceiver(context, hostHandler);
    }

    /**
     * 注册wifi打开和连接状态变更的广播接收器
     * 
     * @param hostActivity
     *            宿主Activity
     * @param hostHandler
     *            消息处理器
     */
    public static void registerWifiReceiver(Context hostActivity,
            Handler hostHandler) {
        // The flag makes repeated calls no-ops; for example, start followed by connectToWifi
        // registers the receiver only once.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        // A null handler keeps the previous connectHandler instead of clearing it.
        if (hostHandler != null) {
            connectHandler = hostHandler;
        }
        IntentFilter filter = new IntentFilter(
                WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // A custom action besides the two system ones; WifiStateReceiver acts on it only for the
        // disabled state.
        filter.addAction("wifi_state");
        hostActivity.registerReceiver(wifiStateReceiver, filter);
    }

    public static void showLoginPrompt(final Context ctx, final String ssid) {
        // The dialog activity's shown flag stops a second prompt from stacking on top of an open
        // one.
        if (CmccLoginPromtDialog.shown) {
            return;
        } else {
            Intent intent = new Intent(ctx, CmccLoginPromtDialog.class);
            // NEW_TASK lets ctx be a non-Activity context such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ssid", ssid);
            ctx.startActivity(intent);
        }
    }

    public static void setSelectedScanResult(ScanResult selected) {
        selectedScanResult = selected;
    }

    public static void setConnectHandler(Handler hostHandler) {
        connectHandler = hostHandler;
    }

    /**
     * 显示连接提示对话框
     * 
     * @param ssid
     * @param ownerContext
     */
    public static void showConnectingDialog(final String ssid,
            final Context ownerContext) {
        String msg = "";
        // A null ssid leaves the message empty instead of formatting the hotspot text.
        if (ssid != null) {
            msg = String.format(ownerContext.getString(R.string.connect_hotspot),
                    ssid);
        }
        progressDialog = new ProgressDialog(ownerContext);

        progressDialog.setIndeterminate(true);

        progressDialog.setMessage(msg);

        // Back and outside touches do not cancel the dialog; key events go to
        // BackKeyDismissListener instead.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new BackKeyDismissListener());

        progressDialog.show();
    }

    public static void setConnectCancelled(boolean cancelled) {
        connectCancelled = cancelled;
    }

    public static boolean isWifiEnabled() {
        return wifiEnabled;
    }

    /**
     * 判断是否CMCC的SSID
     * 
     * @param ssid
     *            SSID
     * @return true or false
     */
    public static boolean isCmccSsid(String ssid) {
        // Accepts both bare and double-quoted names, because WifiInfo.getSSID may wrap the name in
        // quotes while ScanResult.SSID does not; the match ignores case, so "CMCC" counts.
        return "cmcc".equalsIgnoreCase(ssid)
                || "\"cmcc\"".equalsIgnoreCase(ssid);
    }

    public static Handler getConnectHandler() {
        return connectHandler;
    }

    /**
     * 注销wifi打开和连接状态变更的广播接收器
     * 
     * @param hostActivity
     *            宿主Activity
     */
    public static void unregisterWifiReceiver(Context hostActivity) {
        // Skipped when not registered, because unregistering an unknown receiver throws
        // IllegalArgumentException.
        if (receiverRegistered) {
            hostActivity.unregisterReceiver(wifiStateReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * 连接网络, 配置SSID
     * 
     * @param ap
     *            wifi信息
     */
    public static void connectToWifi(ScanResult ap) {
        // Requires connectHandler to be set by start, setConnectHandler or registerWifiReceiver;
        // the watcher thread starts right after the message is queued.
        Message connectWifiMsg = new Message();
        connectWifiMsg.what = WifiEvent.START_CONNECT_WIFI.ordinal();
        connectWifiMsg.obj = ap;
        connectHandler.sendMessage(connectWifiMsg);
        // Makes sure the state receiver is active, so the CONNECTED broadcast can reach
        // WifiStateReceiver, which stops this thread.
        registerWifiReceiver(appContext, connectHandler);
        Runnable disconnWatcher = new WifiDisconnectWatcher(ap);
        // The reference is kept so WifiStateReceiver can interrupt and clear it; a second call
        // overwrites the reference to an earlier thread.
        connectThread = new Thread(disconnWatcher);
        connectThread.start();
    }

    /**
     * 注册扫描发现WIFI列表的广播接收器
     * 
     * @param hostHandler
     */
    public static void registerScanReceiver(Handler hostHandler) {
        if (scanReceiverRegistered) {
            return;
        }
        scanReceiverRegistered = true;
        if (hostHandler != null) {
            scanHandler = hostHandler;
        }
        IntentFilter filter = new IntentFilter(
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registered on appContext, which is the same context unregisterScanReceiver uses.
        appContext.registerReceiver(scanResultReceiver, filter);
    }

    public static List getScanResults() {
        return scanResults;
    }

    /**
     * 处理扫描结果广播：通知扫描处理器并保存扫描结果
     * 
     * @param context
     */
    static void onScanResultsAvailable(Context context) {
        if (scanHandler != null) {
            // The message carries no data; the handler reads the list through getScanResults.
            scanHandler.sendEmptyMessage(WifiEvent.WIFI_SCAN_RESULT.ordinal());
        }
        // Replaces the cached list with WifiManager's current results on every broadcast.
        scanResults = ((WifiManager) context
                .getSystemService(Context.WIFI_SERVICE)).getScanResults();
    }

    /**
     * 反注册扫描发现WIFI列表的广播接收器
     */
    public static void unregisterScanReceiver() {
        if (scanReceiverRegistered) {
            if (scanResultReceiver != null) {
                appContext.unregisterReceiver(scanResultReceiver);
            }
            scanReceiverRegistered = false;
        }
    }

    /**
     * 清空WiFi列表
     */
    public static void clearScanResults() {
        if (scanResults != null) {
            // Empties the list in place, so any reference obtained from getScanResults also
            // becomes empty.
            scanResults.clear();
            scanResults = null;
        }
    }

    /**
     * 查询WIFI连接取消标志
     * 
     * @return 是否强行取消WIFI连接
     */
    public static boolean isConnectCancelled() {
        return connectCancelled;
    }

    /**
     * 判断当前是否已通过wifi连接网络
     * 
     * @return true or false
     */
    public static boolean isWifiNetworkConnected() {
        ConnectivityManager connName = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connName.getActiveNetworkInfo();
        // Type 1 is ConnectivityManager.TYPE_WIFI; the method returns false when there is no
        // active network or it is not connected.
        if (networkInfo != null && networkInfo.getType() == 1
                && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
