/*
 * Dismisses the sort popup on click; SortPopupWindow attaches it to its shadow view.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
	final SortPopupWindow popup;
	
	PopupDismissListener(SortPopupWindow popup) {
		this.popup = popup;
	}

    @Override
    public final void onClick(View v) {
        popup.dismiss();
    }
}
