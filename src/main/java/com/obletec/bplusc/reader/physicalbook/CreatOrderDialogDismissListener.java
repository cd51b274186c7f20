/*
 * Cancel-button handler of the create-order dialog: it only dismisses the dialog, so no commit is
 * sent and the screen stays open.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class CreatOrderDialogDismissListener implements View.OnClickListener {

	final PaperBookCreatOrder activity;
	private final CustomAlertDialog dialog;

	CreatOrderDialogDismissListener(PaperBookCreatOrder activity,
			CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
