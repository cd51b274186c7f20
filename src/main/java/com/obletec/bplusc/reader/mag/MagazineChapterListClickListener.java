/*
 * On a click on the catalog button, records a tracking event, opens the catalog, and then makes
 * the overlay view visible or gone according to the reader's showOverlay flag.
 */
package com.obletec.bplusc.reader.mag;

import android.view.View;

/**
 * 点击期刊阅读器中目录按钮的点击监听器
 * 
 */
final class
		MagazineChapterListClickListener
				implements View.OnClickListener {

	final MagazineReader reader;

	MagazineChapterListClickListener(MagazineReader reader) {
		this.reader = reader;
	}

	@Override
	public final void onClick(View v) {
		reader.startTrackOKEvent("rmz_chapterlist", "rmzcl_chapterlist", reader.trackParams);
		reader.showCatalog();
	    if (reader.showOverlay) {
		reader.overlayView.setVisibility(View.VISIBLE);
	    } else {
		reader.overlayView.setVisibility(View.GONE);
	    }
	}
}
