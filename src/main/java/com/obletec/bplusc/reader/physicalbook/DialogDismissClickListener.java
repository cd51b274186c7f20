/*
 * Click handler that only dismisses the CustomAlertDialog passed to its constructor and leaves the
 * shopping cart untouched.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class DialogDismissClickListener implements View.OnClickListener {
	
	final ShoppingCart bookView;
	
	private final CustomAlertDialog dialog;

	DialogDismissClickListener(ShoppingCart shoppingCart,
			CustomAlertDialog alertDialog) {
		super();
		bookView = shoppingCart;
		dialog = alertDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
