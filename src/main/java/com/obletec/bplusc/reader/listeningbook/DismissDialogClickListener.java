/*
 * Click handler bound to one CustomAlertDialog passed in at construction. Each click only
 * dismisses that dialog and leaves the activity's state untouched.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class DismissDialogClickListener implements View.OnClickListener {
    final ListeningBookActivity	activity;
    private final CustomAlertDialog dialog;

    DismissDialogClickListener(ListeningBookActivity listeningBookActivity, CustomAlertDialog customAlertDialog) {
	    this.activity = listeningBookActivity;
	    this.dialog = customAlertDialog;
    }

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
