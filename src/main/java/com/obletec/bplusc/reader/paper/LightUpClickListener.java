/*
 * Handles clicks on the popup's light-up button by sending LIGHT_UP to the popup's listener,
 * unless the popup's light lock is on.
 */
package com.obletec.bplusc.reader.paper;

import android.view.View;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

final class LightUpClickListener implements View.OnClickListener {
	final ReaderToolbarPopup popup;

	/**
	 * Construction
	 */
	LightUpClickListener(final ReaderToolbarPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(final View v) {

		if(!popup.lightLocked) {
			
			popup.actionListener.onAction(ReaderAction.LIGHT_UP);
		}
		else {
			// While locked, the button is dimmed to the disabled alpha that setActionEnabled uses,
			// and a hint toast is shown instead.
			popup.lightUpView.setAlpha(62);
			Toast.makeText(popup.context, R.string.light_adjust_tips, Toast.LENGTH_SHORT).show();
		}
	}
}
