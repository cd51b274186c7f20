/*
 * Click handler that calls finish() on the PresentBook it holds, whichever view was clicked.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

final class PresentBookFinishListener implements 
	android.view.View.OnClickListener{
	
	final PresentBook book;
	PresentBookFinishListener(PresentBook parent) {
		this.book = parent; 
	}
	@Override
	public final void onClick(View v) {
		book.finish();
	}

}
