/*
 * Click handler that closes the RecipientInfo activity by calling finish on it.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final RecipientInfo recipientInfo;
    
	CloseClickListener(RecipientInfo owner) {
        this.recipientInfo = owner;
	}
	
	@Override
	public final void onClick(View v) {
        this.recipientInfo.finish();
}
}
