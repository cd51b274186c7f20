/*
 * Main-thread handler that applies server replies to the recipient address screen. Each message
 * carries the request kind in what and a numeric result in arg1, made into a string; login errors
 * (-1, 7071) and a general failure (-2) are handled the same for every kind. After that, 45 fills
 * the address spinners, 46 and 48 report adding and updating an address, and 47 shows stored
 * recipient details. The screen's flag, "add" or "update", decides whether it closes after these
 * outcomes.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

final class RecipientInfoHandler extends Handler {
	final RecipientInfo activity;

	RecipientInfoHandler(RecipientInfo recipientInfo) {
		activity = recipientInfo;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		int what = message.what;
		String code = String.valueOf(message.arg1);
		// Replies are ignored once the screen is destroyed or stopped, and what 0 is never
		// handled.
		if (!activity.destroyed && !activity.stopped && what != 0 && code != null) {
			// A pending area selection swallows this reply whatever its kind, clearing both the
			// city and area flags so the next reply is processed normally.
			if (activity.areaSelected) {
				activity.citySelected = false;
				activity.areaSelected = false;
				return;
			} else if (code.equalsIgnoreCase("-1") || code.equalsIgnoreCase("7071")) {
				activity.dismissLoadingDialog();
				if (activity.flag.equals("add") && activity.finishOnError) {
					activity.finish();
				}
				if (!ErrorDialogHelper.isDialogShowing(activity)) {
					new ErrorDialogHelper(activity).showError(code, new RecipientInfoLoginCallback(this, what));
					return;
				}
				return;
			} else if (code.equals("-2")) {
				activity.dismissLoadingDialog();
				if (activity.flag.equals("add") || activity.flag.equals("update")) {
					activity.finish();
				}
				if (ErrorMessages.getMessage(code) != null && !"".equals(ErrorMessages.getMessage(code))) {
					Toast.makeText(activity, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
					return;
				}
				return;
			} else {
				switch (what) {
					// Address list reply: on 0 the city flag is cleared and the spinners are
					// rebuilt from the body, the cache file is copied only when no area selection
					// is pending, and focus moves to the name field.
					case 45:
						activity.dismissLoadingDialog();
						if (code.equals("0")) {
							activity.citySelected = false;
							ResponseDocument responseDocument = (ResponseDocument) message.obj;
							if (responseDocument != null) {
								if (!activity.areaSelected) {
									RecipientInfo.copyCacheFile();
								}
								activity.showAddressSpinners(responseDocument);
								activity.nameEdit.requestFocus();
								return;
							}
							return;
						} else if ("20000".equals(code)) {
							String errorMessage = ErrorMessages.getMessage(code);
							Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
							activity.dismissLoadingDialog();
							ResponseDocument responseDocument = (ResponseDocument) message.obj;
							activity.showAddressSpinners(responseDocument);
							return;
						} else {
							activity.dismissLoadingDialog();
							if (ErrorMessages.getMessage(code) != null && !"".equals(ErrorMessages.getMessage(code))) {
								Toast.makeText(activity, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
								return;
							}
							return;
						}
					case 46:
						// Add-address result: success marks the address saved, stores the edited
						// fields and closes in add or update mode; a failure with a mapped message
						// toasts it and returns, while an unmapped failure shows a generic
						// add-failed toast.
						if (code.equals("0")) {
							activity.addressSaved = true;
							Toast.makeText(activity, R.string.address_add_success, Toast.LENGTH_LONG).show();
							activity.dismissLoadingDialog();
							activity.saveEditedInfo();
							if (activity.flag.equals("add") || activity.flag.equals("update")) {
								activity.finish();
							}
						} else {
							activity.dismissLoadingDialog();
							if (ErrorMessages.getMessage(code) == null || "".equals(ErrorMessages.getMessage(code))) {
								Toast.makeText(activity, activity.getString(R.string.address_add_faild), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(activity, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
								return;
							}
						}
						// Reached after success or an unmapped failure; finishAfterSave closes the
						// screen here even outside add and update modes.
						if (activity.flag.equals("add") || activity.flag.equals("update") || activity.finishAfterSave) {
							activity.finish();
							return;
						}
						return;
					case 47:
						// Recipient details reply: a 0 with a body fills the form, otherwise only
						// the loading dialog is dismissed.
						if (code.equals("0")) {
							ResponseDocument responseDocument = (ResponseDocument) message.obj;
							if (responseDocument != null) {
								activity.showRecipientInfo(responseDocument);
								return;
							} else {
								activity.dismissLoadingDialog();
								return;
							}
						} else if ("20000".equals(code)) {
							String errorMessage = ErrorMessages.getMessage(code);
							Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
							activity.dismissLoadingDialog();
							return;
						} else {
							activity.dismissLoadingDialog();
							if (ErrorMessages.getMessage(code) != null && !"".equals(ErrorMessages.getMessage(code))) {
								Toast.makeText(activity, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
								return;
							}
							return;
						}
					case 48:
						// Update-address result follows the same rules as kind 46, but it does not
						// set addressSaved and uses the update-failed text.
						if (code.equals("0")) {
							Toast.makeText(activity, R.string.address_add_success, Toast.LENGTH_LONG).show();
							activity.dismissLoadingDialog();
							activity.saveEditedInfo();
							if (activity.flag.equals("add") || activity.flag.equals("update")) {
								activity.finish();
							}
						} else {
							activity.dismissLoadingDialog();
							if (ErrorMessages.getMessage(code) == null || "".equals(ErrorMessages.getMessage(code))) {
								Toast.makeText(activity, activity.getString(R.string.address_update_faild), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(activity, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
								return;
							}
						}
						if (activity.flag.equals("add") || activity.flag.equals("update") || activity.finishAfterSave) {
							activity.finish();
							return;
						}
						return;
					default:
						return;
				}
			}
		}
	}
}
