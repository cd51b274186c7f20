package com.obletec.bplusc.login;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;

/**
 * "Cancel" button of KindlyRemindDialog: like the back key, it marks the user as reminded,
 * reports back to the caller and closes the dialog.
 */
final class RemindCancelClickListener implements View.OnClickListener {
	final KindlyRemindDialog dialog;

	private RemindCancelClickListener(KindlyRemindDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	RemindCancelClickListener(KindlyRemindDialog dialog, byte b) {
		this(dialog);
	}

	@Override
	public final void onClick(View v) {
		ReaderPreferences.init(dialog);
		ReaderPreferences.setKindlyRemind(true);
		ReaderPreferences.commit();
		if (KindlyRemindDialog.callbackHandler != null) {
			KindlyRemindDialog.callbackHandler.sendEmptyMessage(KindlyRemindDialog.callbackWhat);
		}
		dialog.finish();
	}
}
