/*
 * Global layout callback that asks the reader menu's panel to update its layout each time the view
 * tree lays out.
 */
package com.obletec.bplusc.reader.comic;

import android.view.ViewTreeObserver;

final class ComicLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ComicReader reader;

	ComicLayoutListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onGlobalLayout() {
		reader.readerMenu.menuPanel.updateLayout();
	}
}
