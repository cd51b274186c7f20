/*
 * Finishes the reader when a cancel is reported, only while the reader's finishOnCancel flag is
 * true.
 */
package com.obletec.bplusc.reader.paper;

import com.obletec.bplusc.view.CancelListener;

final class ReaderFinishCancelListener implements CancelListener {

	final MnPaperReader reader;

	ReaderFinishCancelListener(MnPaperReader reader) {
		this.reader = reader;
	}

	@Override
	public final void cancel() {
		if (this.reader.finishOnCancel) {
			this.reader.finish();
		}
		
	}

}
