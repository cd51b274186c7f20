package com.obletec.bplusc.httpservice.network;

/**
 * Whether NetworkMonitor last found an active connection.
 */
public enum ConnectionState {
	CONNECTED,
	NOT_CONNECTED
}
