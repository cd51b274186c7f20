/*
 * Routes clicks on the month ticket dialog's OK and cancel buttons to the dialog's listener as
 * onConfirm or onCancel.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.melderio.client.dsxs.R;

/**
 * OnClickListener for buy month ticket dialog.
 * 
 */
final class MonthTicketClickListener implements View.OnClickListener {
	final BuyTicketDialog panel;
	
	MonthTicketClickListener(BuyTicketDialog dialog) {
		panel = dialog;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.monthticket_ok:
			// A null listener makes the click do nothing, and other view ids are ignored.
			if (panel.listener != null) {
				panel.listener.onConfirm();
			}
			break;
		case R.id.monthticket_cancel:
			if (panel.listener != null) {
				panel.listener.onCancel();
			}
			break;
		default:
			break;
		}
	}
}
