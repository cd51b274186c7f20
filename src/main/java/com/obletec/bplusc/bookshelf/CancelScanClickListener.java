/*
 * Stops the activity's file scan on click by clearing its scanning flag and then cancelling
 * scanTask with interruption allowed.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class CancelScanClickListener implements View.OnClickListener {
	final LocalFileActivity activity;
	
	CancelScanClickListener(LocalFileActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        activity.scanning = false;
        activity.scanTask.cancel(true);
    }
}
