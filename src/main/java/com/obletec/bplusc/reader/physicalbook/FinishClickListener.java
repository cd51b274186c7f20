/*
 * Click handler that closes the cart screen by calling finish on the ShoppingCartDetail it was
 * built with.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

final class FinishClickListener implements View.OnClickListener{
	final ShoppingCartDetail detail;
	FinishClickListener(ShoppingCartDetail shoppingCartDetail){
		this.detail=shoppingCartDetail;
	}
	@Override
        public final void onClick(final View v) {
            detail.finish();
        }	
}
