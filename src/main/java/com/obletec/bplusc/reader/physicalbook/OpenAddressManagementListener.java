/*
 * Opens AddressManagement for a result with request code 0, carrying cpId, type, contentId and
 * orderId over from RecipientInfo.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;

final class OpenAddressManagementListener implements View.OnClickListener {
    final RecipientInfo recipientInfo;

    OpenAddressManagementListener(RecipientInfo owner) {
        this.recipientInfo = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.recipientInfo, AddressManagement.class);
        intent.putExtra("cpId", this.recipientInfo.cpId);
        intent.putExtra("type", this.recipientInfo.type);
        intent.putExtra("contentId", this.recipientInfo.contentId);
        intent.putExtra("cpId", this.recipientInfo.cpId);
        intent.putExtra("orderId", this.recipientInfo.orderId);
        // RecipientInfo receives request code 0 back when AddressManagement returns.
        this.recipientInfo.startActivityForResult(intent, 0);
    }
}
