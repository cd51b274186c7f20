/*
 * Translates page-indicator and toolbar button events into gallery selection changes on the
 * activity, then tells it navigation finished. Page numbers from the indicator and savedPageNumber
 * are 1-based, while gallery positions are 0-based.
 */
package com.obletec.bplusc.reader.pdf;

import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.widget.IndicatorListener;

/**
 * 工具条按钮监听类
 * 
 */
final class PDFGalleryListener implements IndicatorListener {
	
	final PDFMainActivity activity;

	PDFGalleryListener(PDFMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndicatorChange(int pageIndex, int total) {
		// pageIndex is 1-based, so page 3 selects gallery position 2.
		activity.gallery.setSelection(pageIndex - 1);
		activity.toolbarController.setCurrentPage(pageIndex);
		activity.refreshPageInfo();
		activity.refreshToolbarState();
		activity.onNavigationFinished();
	}

	@Override
	public final void onToolbarAction(ReaderAction action) {
		int i = activity.gallery.getSelectedItemPosition();

		switch (action) {
		case NEXTBUTTON:
			// Stops at the last position: with 10 pages, position 9 does not advance.
			if (i < activity.gallery.getCount() - 1) {
				activity.gallery.setSelection(i + 1);
				activity.onNextPage();
			}
			break;
		case RESETBUTTON:
			activity.onResetPage();
			activity.gallery.setSelection(activity.savedPageNumber - 1);
			break;
		case PREBUTTON:
			if (i > 0) {
				activity.gallery.setSelection(i - 1);
				activity.onPreviousPage();
			}
			break;
		default:
			break;
		}
		activity.onNavigationFinished();
	}
}
