/*
 * Dispatches touch events by type code. Codes 1 and 2 forward release and press to the activity,
 * and code 3 toggles the toolbar unless the reader is cropping.
 */
package com.obletec.bplusc.reader.pdf;

import android.view.MotionEvent;

/**
 * 触摸事件监听器
 * 
 */
final class PDFTouchListener implements PDFEventListener {
	
	final PDFMainActivity activity;

	PDFTouchListener(PDFMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onEvent(int type, MotionEvent event) {
		switch (type) {
		case 1:
			activity.onTouchUp();
			break;
		case 2:
			activity.onTouchDown();
			break;
		case 3:
			if (PDFViewMode.CROPING == PDFViewModeHolder.getCurrentMode()) {
				return;
			}

			if (activity.toolsBar.isShowing()) {
				activity.onMenuHide();

				try {
					// Stores the 1-based page shown when the toolbar closes, and the reset button
					// returns to it.
					activity.savedPageNumber = activity.gallery.getSelectedItemPosition() + 1;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				activity.toolsBar.hide();
			} else {
				activity.toolsBar.show(event);
			}
			break;
		default:
			break;
		}
	}			
}
