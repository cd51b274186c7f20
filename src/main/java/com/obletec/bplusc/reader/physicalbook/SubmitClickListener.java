/*
 * Click handler that delegates to RecipientInfo.confirmExit, which makes every decision about
 * leaving.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

@SuppressWarnings("UnusedDeclaration")
final class SubmitClickListener implements View.OnClickListener {
    final RecipientInfo recipientInfo;
    
	SubmitClickListener(RecipientInfo owner) {
        this.recipientInfo = owner;
	}
	
	@Override
	public final void onClick(View v) {
        this.recipientInfo.confirmExit();
	}

}
