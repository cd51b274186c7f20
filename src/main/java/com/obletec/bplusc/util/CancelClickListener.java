/*
 * Click listener that closes the CustomAlertDialog it was built with by calling dismiss on any
 * click of the view it is attached to.
 */
package com.obletec.bplusc.util;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Dismisses the dialog on click
 */
final class CancelClickListener implements View.OnClickListener {
	private final CustomAlertDialog dialog;

	CancelClickListener(CustomAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
