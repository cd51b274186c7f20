package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.view.CancelListener;

final class AbsBookCancelListener implements CancelListener {
	final AbsBookAbstract book;

	AbsBookCancelListener(AbsBookAbstract absBookActivity) {
		book = absBookActivity;
	}

	@Override
	public final void cancel() {
		// The static call runs before the activity finishes.
		AbsBookAbstract.access$100();
		this.book.finish();
	}
}
