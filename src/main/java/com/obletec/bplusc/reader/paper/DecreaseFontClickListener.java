/*
 * Forwards a click on the popup's decrease-font button as FONT_DECREASE to whatever action
 * listener the popup holds at click time.
 */
package com.obletec.bplusc.reader.paper;

import android.view.View;

/**
 * Decrease font click listener
 */
final class DecreaseFontClickListener implements View.OnClickListener {
	/**
	 * Popup toolbar
	 */
	final ReaderToolbarPopup popup;

	/**
	 * Construction
	 */
	DecreaseFontClickListener(final ReaderToolbarPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(final View v) {

		popup.actionListener.onAction(ReaderAction.FONT_DECREASE);
	}
}
