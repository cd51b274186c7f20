/*
 * Click handler for a custom alert dialog button: clicking only dismisses the dialog given at
 * construction and leaves the book screen as it is.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class PhysicalBookDismissListener implements View.OnClickListener {
	final PhysicalBookAbstract book;
	private final CustomAlertDialog dialog;

	PhysicalBookDismissListener(PhysicalBookAbstract physicalBook, CustomAlertDialog checkDialog) {
		book = physicalBook;
		dialog = checkDialog;
	}

	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
