package com.obletec.bplusc.login;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.BindPaymentNumber;

/**
 * "Bind" button of KindlyRemindDialog: opens the payment-number binding screen for a result;
 * KindlyRemindDialog.onActivityResult then reports back and closes.
 */
final class RemindBindClickListener implements View.OnClickListener {
	final KindlyRemindDialog dialog;

	private RemindBindClickListener(KindlyRemindDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	RemindBindClickListener(KindlyRemindDialog dialog, byte b) {
		this(dialog);
	}

	@Override
	public final void onClick(View v) {
		dialog.startActivityForResult(new Intent(dialog, BindPaymentNumber.class), 0);
	}
}
