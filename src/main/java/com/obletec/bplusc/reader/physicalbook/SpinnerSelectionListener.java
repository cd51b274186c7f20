/*
 * Area spinner listener that keeps RecipientInfo.areaId matched to the selected position of
 * areaSpinner, reading the ids from the supplied array.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;
import android.widget.AdapterView;

@SuppressWarnings({"UnusedDeclaration", "AccessStaticViaInstance"})
final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    private final String[] choices;
    final RecipientInfo recipientInfo;
    
	SpinnerSelectionListener(RecipientInfo owner, String[] areas) {
		this.choices = areas;
        this.recipientInfo = owner;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the first call sets originalAreaId: it uses areaSelectedIndex when areaIdSaved is
        // non-null, otherwise the first entry.
        if (this.recipientInfo.areaRetry == 0) {
            if (this.recipientInfo.areaIdSaved != null) {
                this.recipientInfo.originalAreaId = this.choices[this.recipientInfo.areaSelectedIndex];
            } else {
                this.recipientInfo.originalAreaId = this.choices[0];
            }
        }
        this.recipientInfo.areaRetry++;
        // choices must line up with the spinner's entries, or this index can fall out of range.
        this.recipientInfo.areaId = this.choices[this.recipientInfo.areaSpinner.getSelectedItemPosition()];
    }

	@Override
	public final void onNothingSelected(AdapterView<?> adapterview) {
	}

}
