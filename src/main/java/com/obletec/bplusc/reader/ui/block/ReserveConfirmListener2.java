/*
 * Positive-button listener for the boutique reserve alert. It records the order and shows the
 * shared reserve loading dialog.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.DialogInterface;

import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

final class ReserveConfirmListener2 implements DialogInterface.OnClickListener {
	final BoutiqueReserveBlock owner;

	ReserveConfirmListener2(final BoutiqueReserveBlock outerInstance) {
		this.owner = outerInstance;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The static selectedCode now holds this block's orderId for later reserve steps.
		BoutiqueReserveBlock.selectedCode = owner.orderId;
		// This replaces any earlier static dialog reference without dismissing it;
		// BoutiqueReserveBlock.dismissLoading closes only the newest one.
		BoutiqueReserveBlock.loadingDialog = new LoadingDialog(owner.hostContext, false);
		BoutiqueReserveBlock.loadingDialog
		.setMessage(owner.hostContext.getString(R.string.boutique_reserve_progress_info));
		// The user can cancel this dialog with the back key.
		BoutiqueReserveBlock.loadingDialog.setCancelable(true);
		BoutiqueReserveBlock.loadingDialog.show();
	}
}
