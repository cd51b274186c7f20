/*
 * Callback through which a loader reports that loading has failed.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

public interface LoadCallback {

	public void onLoadFailed();
}
