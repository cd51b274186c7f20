/*
 * Receives integer progress values from certificate fetches in DrmStorage.
 */
package com.obletec.bplusc.download.listener;

public interface ProgressListener {
	void onProgress(int currentPos);
}
