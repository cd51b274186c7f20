package com.obletec.bplusc.httpservice.network;

/**
 * Kind of the active connection as NetworkMonitor classifies it.
 */
public enum NetworkType {
	WIFI,
	MOBILE_WAP,
	MOBILE_NET,
	OTHER_NETWORKS,
	UNKNOWN
}
