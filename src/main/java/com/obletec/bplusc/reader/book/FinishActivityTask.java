/*
 * Runnable that shows the host activity's stored errorCode through ErrorToaster and then finishes
 * that activity, in that order.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.drm.ErrorToaster;

final class FinishActivityTask implements Runnable {

	final NoteIssueHost host;
	
	FinishActivityTask(NoteIssueHost host) {
		this.host = host;
	}
	
	@Override
	public final void run() {
		ErrorToaster.getInstance(host.activity.getApplicationContext()).showError(host.activity.errorCode);
		host.activity.finish();
	}

}
