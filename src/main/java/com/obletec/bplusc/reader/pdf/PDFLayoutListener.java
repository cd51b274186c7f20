/*
 * Starts opening the document once the container has been laid out, showing the loading dialog
 * first.
 */
package com.obletec.bplusc.reader.pdf;

import android.view.ViewTreeObserver;

/**
 * 布局监听器
 * 
 */
final class PDFLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PDFMainActivity activity;

	PDFLayoutListener(PDFMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		if(activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		new PDFOpenTask(activity).execute();
		// Unregistering keeps later layout passes from starting another open task.
		activity.pdfContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
