/*
 * A click listener that dismisses the dialog it was built with. A click does nothing else and
 * starts no other screen.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class DismissClickListener2 implements View.OnClickListener {
	final LocalMainActivity mRefreshMainFileLibraryActivity;
	private final CustomAlertDialog dialog;

	DismissClickListener2(LocalMainActivity mainActivity, CustomAlertDialog dialog) {
		mRefreshMainFileLibraryActivity = mainActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
