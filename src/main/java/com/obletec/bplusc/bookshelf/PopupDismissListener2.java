/*
 * Dismisses the search popup when its shadow view is tapped, which runs the popup's own dismiss
 * cleanup.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class PopupDismissListener2 implements View.OnClickListener {
	final SearchPopupWindow popup;

	PopupDismissListener2(SearchPopupWindow searchPopupWindow) {
		popup = searchPopupWindow;
	}
	
	@Override
	public final void onClick(View view) {
		popup.dismiss();
	}
}
