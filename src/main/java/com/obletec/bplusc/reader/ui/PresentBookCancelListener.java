/*
 * CancelListener whose cancel callback finishes the PresentBook it was built with.
 */
package com.obletec.bplusc.reader.ui;

final class PresentBookCancelListener implements 
	com.obletec.bplusc.view.CancelListener {

	final PresentBook book;
	PresentBookCancelListener(PresentBook param) {
		this.book = param; 
	}
	@Override
	public final void cancel() {
		book.finish();
	}

}
