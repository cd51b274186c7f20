package com.renvilia.reader.wifi.connecter;

// WIFI配置消息枚举
public enum WifiEvent
{
	/**
	 * Handlers receive ordinal() as Message.what, so this order fixes the numeric codes.
	 */
	START_CONNECT_WIFI,	// 开始连接WIFI
	CANCEL_CONNECT,		// 取消连接
	FORGET,
	WIFI_CONNECTED,		// WIFI连接成功
	WIFI_DISCONNECTED,	// WIFI断开连接
	WIFI_SCAN_RESULT,	// 扫描到WIFI热点列表
	CMCC_CONNECT_TO_NET,			// 检测CMCC联网
	CMCC_LOGIN,			// CMCC登陆
	CMCC_LOGIN_ing,		// CMCC登陆正在执行
	CMCC_APPLY_DYMPWD,	// CMCC认证申请动态密码
	CMCC_LOGOUT,		// CMCC注销
	USE_CURRENT_NET,	// 使用当前网络
	CHG_PWD_RETURN,
}
