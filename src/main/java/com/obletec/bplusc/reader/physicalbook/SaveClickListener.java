/*
 * Save button handler for RecipientInfo that chooses between adding an address, updating it, or
 * reporting that nothing changed.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

final class SaveClickListener implements View.OnClickListener {
    final RecipientInfo recipientInfo;
    
	SaveClickListener(RecipientInfo owner) {
        this.recipientInfo = owner;
	}
	
	@Override
	public final void onClick(View v) {
        // An addressId of "-1" or "-2" always goes to addAddress. Otherwise a save happens when
        // the address changed or any of name, phone, detail address or zip code is null.
        if (this.recipientInfo.addressId.equalsIgnoreCase("-1") || this.recipientInfo.addressId.equalsIgnoreCase("-2")) {
            this.recipientInfo.addAddress();
        } else if ((this.recipientInfo.isAddressModified()) || (this.recipientInfo.recipientName == null) || (this.recipientInfo.recipientPhone == null) || (this.recipientInfo.detailAddress == null) || (this.recipientInfo.zipCode == null)) {
            // flag must be non-null; flag "add" falls back to addAddress.
            if (!this.recipientInfo.flag.equals("add") && (!this.recipientInfo.addressId.equals("-1"))) {
                this.recipientInfo.updateAddress();
            } else {
                this.recipientInfo.addAddress();
            }
        } else {
            // When there is nothing to save and flag is "add" or "update", the static
            // RecipientInfo.instance is finished rather than this listener's owner.
            Toast.makeText(this.recipientInfo, R.string.personal_edit_nothing, Toast.LENGTH_LONG).show();
            if ((this.recipientInfo.flag.equals("add"))|| (this.recipientInfo.flag.equals("update"))) {
                RecipientInfo.instance.finish();
            }
        }
    }
}
