/*
 * Tracks the device's network connection in static state shared by a single instance and
 * ConnectivityReceiver. getInstance stores an application context. register creates the receiver,
 * refreshes the state and subscribes to connectivity changes, and each broadcast then calls
 * updateNetworkState. updateNetworkState sets connectionState and networkType, splitting mobile
 * links into WAP or NET by APN extra info, the preferred APN's proxy and the operator type from
 * PhoneStateManager. getNetworkTypeName and isAirplaneModeOn are separate queries, and the former
 * uses HttpUtils's context rather than the stored one.
 */
package com.obletec.bplusc.httpservice.network;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obletec.bplusc.httpservice.download.HttpUtils;

/**
 * 监听并记录网络连接状态与网络类型
 */
public final class NetworkMonitor {
	/**
	 * 网络类型
	 */
	private static NetworkType networkType = NetworkType.UNKNOWN;

	/**
	 * Returns the value from the last updateNetworkState call; stays UNKNOWN until the first one.
	 */
	public static NetworkType getNetworkType() {
		return networkType;
	}

	/**
	 * 获取网络类型
	 * 
	 * @return String,返回null不能访问网络,返回值如下: 4G,WIFI,3G,2G
	 */
	public static String getNetworkTypeName() {
		// Uses HttpUtils's context, so it works without getInstance but returns null if that
		// context is missing.
		Context context = HttpUtils.getContext();
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return null;
		}
		// Wi-Fi is checked before the subtype, since the subtype only classifies mobile links.
		// Example: an LTE subtype gives "4G". Any unlisted subtype also gives null, so null does
		// not always mean offline.
		if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}

		switch (ni.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
		case TelephonyManager.NETWORK_TYPE_CDMA: // 2G
		case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
		case TelephonyManager.NETWORK_TYPE_IDEN: // 2G
			return "2G";
		case TelephonyManager.NETWORK_TYPE_1xRTT: // 3G
		case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3G
		case TelephonyManager.NETWORK_TYPE_EVDO_A: // 3G
		case TelephonyManager.NETWORK_TYPE_EVDO_B: // 3G
		case TelephonyManager.NETWORK_TYPE_HSDPA: // 3G
		case TelephonyManager.NETWORK_TYPE_HSUPA: // 3G
		case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
		case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE: // 4G
		case TelephonyManager.NETWORK_TYPE_EHRPD: // 4G
		case TelephonyManager.NETWORK_TYPE_HSPAP: // 4G
			return "4G";
		default:
			return null;
		}
	}

	/**
	 * 获取当前首选APN的numeric值
	 * 
	 * @return 没有获取到时返回null
	 */
	public static String getApnNumeric() {
		// Reads the preferred APN row through the static context. An empty cursor makes moveToLast
		// fail and getString throw, and the catch turns that into null. The initial "" is never
		// returned.
		String apnNumeric = "";
		Cursor cursor = null;
		try {
			Uri uriCtwap = Uri.parse("content://telephony/carriers/preferapn");
			cursor = context.getContentResolver().query(uriCtwap, null, null,
					null, null);
			if (cursor != null) {
				cursor.moveToLast();
				apnNumeric = cursor.getString(cursor
						.getColumnIndex("numeric"));
				return apnNumeric;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(null!=cursor){
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Same lookup for the proxy column; used only by updateNetworkState for operator types 1 and
	 * 2.
	 */
	private static String getApnProxy() {
		String proxy = "";
		Cursor cursor = null;
		try {
			Uri uriCtwap = Uri.parse("content://telephony/carriers/preferapn");
			cursor = context.getContentResolver().query(uriCtwap, null, null,
					null, null);
			if (cursor != null) {
				cursor.moveToLast();
				proxy = cursor.getString(cursor
						.getColumnIndex("proxy"));
				return proxy;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(null!=cursor){
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Fetches ConnectivityManager lazily, so it can run before register, but it needs the static
	 * context set by getInstance.
	 */
	public synchronized void updateNetworkState() {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null
				&& networkInfo.isConnected()) {
			connectionState = ConnectionState.CONNECTED;
			switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				PhoneStateManager mgr = PhoneStateManager.getInstance(context);
				int operatorType = mgr.getOperatorType();
				String mNetworkExtraInfo = networkInfo.getExtraInfo();
				String mProxy = getApnProxy();
				// Operator type 1: extra info is matched against the NET and WAP APN names first.
				// Otherwise the proxy decides; e.g. null extra info with a proxy equal to
				// CMCC_WAP_PROXY gives MOBILE_WAP.
				switch (operatorType) {
				case 1: // 中国移动
					if (CMCC_NET_STRING.equals(mNetworkExtraInfo)) {
						networkType = NetworkType.MOBILE_NET;
					} else if (CMCC_WAP_STRING.equals(mNetworkExtraInfo)) {
						networkType = NetworkType.MOBILE_WAP;
					} else {
						if (CMCC_WAP_PROXY.equals(mProxy)) {
							networkType = NetworkType.MOBILE_WAP;
						} else {
							networkType = NetworkType.MOBILE_NET;
						}
					}
					break;
				// Operator type 2 follows the same pattern and falls back to the same proxy
				// constant.
				case 2: // 中国联通
					if (UNICOM_NET_STRING.equals(mNetworkExtraInfo)) {
						networkType = NetworkType.MOBILE_NET;
					} else if (UNICOM_WAP_STRING.equals(mNetworkExtraInfo)) {
						networkType = NetworkType.MOBILE_WAP;
					} else {
						if (CMCC_WAP_PROXY.equals(mProxy)) {
							networkType = NetworkType.MOBILE_WAP;
						} else {
							networkType = NetworkType.MOBILE_NET;
						}
					}
					break;
				// Operator type 3 relies only on PhoneStateManager.isProxyApnActive.
				case 3: // 中国电信
					PhoneStateManager manager = PhoneStateManager
							.getInstance(context);
					if (manager.isProxyApnActive()) {
						networkType = NetworkType.MOBILE_WAP;
					} else {
						networkType = NetworkType.MOBILE_NET;
					}
					break;
				// Operator values other than 0 to 3 match no case, leaving networkType from the
				// previous update unchanged.
				case 0: // 未知运营商
					networkType = NetworkType.OTHER_NETWORKS;
					break;
				}
				break;
			case ConnectivityManager.TYPE_WIFI:
				networkType = NetworkType.WIFI;
				break;
			default:
				networkType = NetworkType.UNKNOWN;
				break;
			}
		} else {
			connectionState = ConnectionState.NOT_CONNECTED;
			networkType = NetworkType.UNKNOWN;
		}
	}

	public boolean isConnected() {
		// Re-queries the system on every call rather than relying on receiver-maintained state.
		updateNetworkState();
		return (connectionState == ConnectionState.CONNECTED) ? true : false;
	}

	public synchronized void register() {
		// The flag guards against double registration. It becomes true even when registerReceiver
		// throws, and ConnectivityReceiver checks it.
		if (!registered) {
			receiver = new ConnectivityReceiver(this);
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			updateNetworkState();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);			
            try
            {
				context.registerReceiver(receiver, filter);
            }
			catch(Exception e)
	        {
				
	        }
			registered = true;
		}
	}

	/**
	 * Unregisters through HttpUtils's context and clears instance, so the next getInstance builds
	 * a new monitor while the static context stays.
	 */
	public synchronized void unregister() {
		if (registered) {
			try {
				HttpUtils.getContext().unregisterReceiver(receiver);
			} catch (Exception e) {
			}
			registered = false;
		}
		instance = null;
	}

	private static ConnectivityReceiver receiver;
	private static NetworkInfo networkInfo;
	private static ConnectivityManager connectivityManager;
	private static ConnectionState connectionState;
	static boolean registered = false;
	static Context context;
	static String changeReason;

	private static NetworkMonitor instance;

	/**
	 * Keeps only the application context; a null argument leaves any earlier context in place.
	 */
	private NetworkMonitor(Context context) {
		if (context != null) {
			NetworkMonitor.context = context.getApplicationContext();
		}
	}

	/**
	 * A later call replaces context with the application context of the given one.
	 */
	public static NetworkMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkMonitor(context);
		} else if (context != null) {
			NetworkMonitor.context = context.getApplicationContext();
		}
		return instance;
	}

	private static final String CMCC_NET_STRING = "cmnet";
	private static final String CMCC_WAP_STRING = "cmwap";

	private static final String UNICOM_NET_STRING = "3gnet";
	private static final String UNICOM_WAP_STRING = "3gwap";

	/**
	 * Compared against the preferred APN's proxy column for operator types 1 and 2.
	 */
	private static final String CMCC_WAP_PROXY = "10.0.0.172";

	/**
	 * Reads AIRPLANE_MODE_ON with default 0; a null context gives false.
	 */
	public static boolean isAirplaneModeOn(Context context) {
		return context != null
				&& (Settings.System.getInt(context.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) != 0);
	}
}
