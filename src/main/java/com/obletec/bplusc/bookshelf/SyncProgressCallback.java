/*
 * Callbacks that report sync start and finish and ask for a view refresh.
 */
package com.obletec.bplusc.bookshelf;

public interface SyncProgressCallback {
	void onSyncStart();

	void onSyncFinish();
	
	void refreshView();
}
