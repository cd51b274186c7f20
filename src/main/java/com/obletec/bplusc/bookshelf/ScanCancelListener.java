/*
 * Stops the file scan when a dialog is cancelled. It clears the activity's scanning flag and
 * cancels scanTask with interruption, the same steps as CancelScanClickListener.
 */
package com.obletec.bplusc.bookshelf;

import android.content.DialogInterface;

final class ScanCancelListener implements DialogInterface.OnCancelListener {
	final LocalFileActivity activity;
	
	ScanCancelListener(LocalFileActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.scanning = false;
        activity.scanTask.cancel(true);
    }
    
}
