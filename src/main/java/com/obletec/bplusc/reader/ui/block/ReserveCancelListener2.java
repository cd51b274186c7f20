/*
 * Negative-button listener for the boutique reserve alert.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.DialogInterface;

final class ReserveCancelListener2 implements DialogInterface.OnClickListener {
	final BoutiqueReserveBlock owner;

	ReserveCancelListener2(final BoutiqueReserveBlock outerInstance) {
		this.owner = outerInstance;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// An AlertDialog dismisses itself after a button press, so returning is all this button
		// needs.
		return;
	}
}
