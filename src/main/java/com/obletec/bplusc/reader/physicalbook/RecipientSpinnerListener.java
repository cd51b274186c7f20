/*
 * City spinner listener that records the chosen city id from the options array and, from the
 * second counted choice on, asks for a fresh address list.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;
import android.widget.AdapterView;

final class RecipientSpinnerListener implements AdapterView.OnItemSelectedListener {
	final RecipientInfo info;
	private final String[] options;

	RecipientSpinnerListener(RecipientInfo recipientInfo, String[] strArr) {
		info = recipientInfo;
		options = strArr;
	}

	public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
		// Swallows an event when provinceSelected is false or nameChanged is set, and re-arms
		// provinceSelected; the refresh below clears it again, so the event after each refresh is
		// skipped too.
		if (!info.provinceSelected || info.nameChanged) {
			info.provinceSelected = true;
			info.nameChanged = false;
			return;
		}
		info.citySelectedIndex = info.citySpinner.getSelectedItemPosition();
		if (info.pendingAddressId != null) {
			info.provinceIdSaved = info.pendingAddressId;
		}
		info.cityIdSaved = options[info.citySelectedIndex];
		// With cityRetry 0 the first counted choice only saves the ids and options[0]; from the
		// second choice on, a new address list is requested.
		if (info.cityRetry != 0 && info.provinceSelected) {
			info.provinceSelected = false;
			info.canExit = false;
			info.resetAreaSelectedIndex();
			info.citySelected = true;
			info.requestAddressList();
		}
		if (info.cityRetry == 0) {
			info.originalCityId = options[0];
		}
		info.cityRetry++;
	}

	public final void onNothingSelected(AdapterView adapterView) {
	}
}
