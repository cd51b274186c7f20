/*
 * Maps the toolbar's view-mode value to a reader mode: 0 selects scroll mode and refreshes it, and
 * any other value selects gallery.
 */
package com.obletec.bplusc.reader.pdf;

import com.obletec.bplusc.reader.pdf.toolbar.ToolbarModeListener;

/**
 * 工具条模式切换监听
 * 
 */
final class PDFToolbarModeListener implements ToolbarModeListener {
	final PDFMainActivity activity;

	PDFToolbarModeListener(PDFMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onViewModeChange(int mode) {
		if (mode == 0) {					
			activity.switchViewMode(PDFViewMode.SCROLL);
			activity.refreshScrollMode();						
		} else {
			// While cropping, a non-zero mode leaves the cropping mode in place.
			if (PDFViewMode.CROPING != PDFViewModeHolder.getCurrentMode()) {
				activity.switchViewMode(PDFViewMode.GALLERY);
			}	
		}
	}
}
