/*
 * Runs PageLayout.applyLayout on the first global layout, then unregisters itself so later layout
 * passes do not repeat it.
 */
package com.neusoft.reader.ui.pageflip;

import android.view.ViewTreeObserver;

final class PageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PageLayout layout;
	
	PageLayoutListener(PageLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onGlobalLayout() {
		PageLayout.applyLayout(layout);
		layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
