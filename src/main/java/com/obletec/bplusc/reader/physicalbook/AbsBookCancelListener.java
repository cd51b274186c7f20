/*
 * Cancel handler for the book screen's progress: cancelling dismisses the shared progress
 * indicator, then closes the book screen.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.view.CancelListener;

final class AbsBookCancelListener implements CancelListener {
	final PhysicalBookAbstract book;

	AbsBookCancelListener(PhysicalBookAbstract absBookActivity) {
		book = absBookActivity;
	}

	@Override
	public final void cancel() {
		PhysicalBookAbstract.dismissProgress();
		this.book.finish();
	}
}
