/*
 * Click handler whose onClick has no body, so a view given it reacts to taps with no action.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener{
	final ShoppingCartDetail detail;
	EmptyClickListener(ShoppingCartDetail shoppingCartDetail){
		this.detail=shoppingCartDetail;
	}
	@Override
	public final void onClick(View v) {
		
	}
}
