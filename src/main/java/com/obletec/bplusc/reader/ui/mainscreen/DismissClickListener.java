/*
 * Click listener that dismisses the CustomAlertDialog it was built with whenever its view is
 * clicked.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class DismissClickListener implements View.OnClickListener {

	DismissClickListener(MainScreen owner, CustomAlertDialog dialog) {
		screen = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}

	final MainScreen screen;

	private final CustomAlertDialog dialog;
}
