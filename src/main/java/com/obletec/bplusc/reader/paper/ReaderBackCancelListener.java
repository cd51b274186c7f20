/*
 * Closes the reader activity when a cancel is reported, but only while the reader's finishOnCancel
 * flag is set.
 */
package com.obletec.bplusc.reader.paper;

import com.obletec.bplusc.view.CancelListener;

final class ReaderBackCancelListener implements CancelListener {

	final MnPaperReader reader;

	ReaderBackCancelListener(MnPaperReader reader) {
		this.reader = reader;
	}

	@Override
	public final void cancel() {
		if (this.reader.finishOnCancel) {
			this.reader.finish();
		}
		
	}

}
