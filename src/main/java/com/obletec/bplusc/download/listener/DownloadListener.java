package com.obletec.bplusc.download.listener;

/**
 * Receives status changes and results of a content download.
 */
public interface DownloadListener {
	void onStatusChanged(int downloadId, int status, String path);

	void onResult(Object result, int what);
}
