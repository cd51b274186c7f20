/*
 * Click listener that dismisses the CustomAlertDialog supplied at construction whenever its view
 * is clicked.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * 单击去消屏幕
 */
final class DismissClickListener implements View.OnClickListener
{
	private final CustomAlertDialog dialog;
	final ShoppingCartView cart;

	DismissClickListener(ShoppingCartView cartView, CustomAlertDialog customAlertDialog) {
		cart = cartView;
		dialog = customAlertDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
