/*
 * Reacts to a selection in the province spinner of RecipientInfo. It looks up the chosen province
 * id in the supplied array and clears the saved city id. From the second handled selection on, it
 * also marks the address changed and requests a fresh address list.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;
import android.widget.AdapterView;

@SuppressWarnings({"AccessStaticViaInstance", "UnusedDeclaration"})
final class CitySpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	private final String[] choices;
    final RecipientInfo recipientInfo;
    
	CitySpinnerSelectionListener(RecipientInfo owner, String[] cities) {
		this.choices = cities;
        this.recipientInfo = owner;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // When nameValid or canExit is false, the call only sets both flags and nameChanged, so
        // that selection event is swallowed.
        if (this.recipientInfo.nameValid && this.recipientInfo.canExit) {
            this.recipientInfo.provinceSelectedIndex = this.recipientInfo.provinceSpinner.getSelectedItemPosition();
            // The index comes from provinceSpinner, not from the position argument, and choices
            // must line up with the spinner's entries.
            this.recipientInfo.provinceIdSaved = this.choices[this.recipientInfo.provinceSelectedIndex];
            this.recipientInfo.pendingAddressId = this.recipientInfo.provinceIdSaved;
            this.recipientInfo.cityIdSaved = null;
            // provinceRetry counts handled selections, so the first one never clears nameValid or
            // triggers a reload.
            if (this.recipientInfo.provinceRetry != 0 && this.recipientInfo.nameValid) {
                this.recipientInfo.nameValid = false;
                this.recipientInfo.setAddressChanged();
                this.recipientInfo.citySelected = true;
                this.recipientInfo.requestAddressList();
            }
            // Only the first handled selection stores the starting province in originalProvinceId.
            if (this.recipientInfo.provinceRetry == 0) {
                this.recipientInfo.originalProvinceId = this.recipientInfo.provinceIdSaved;
            }
            this.recipientInfo.provinceRetry++;
        } else {
            this.recipientInfo.nameValid = true;
            this.recipientInfo.nameChanged = true;
            this.recipientInfo.canExit = true;
        }
    }

	@Override
	public final void onNothingSelected(AdapterView<?> adapterview) {
		
	}

}
