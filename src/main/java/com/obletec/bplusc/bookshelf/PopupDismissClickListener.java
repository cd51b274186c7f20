/*
 * Dismisses the filter popup when its shadow area is tapped, which also runs the popup's
 * onOptionTwo callback.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener {
    final FilterPopupWindow popupWindow;

    @Override
    public final void onClick(View v) {
        popupWindow.dismiss();
    }

        PopupDismissClickListener(FilterPopupWindow popupWindow)
        {
                super();            
                this.popupWindow = popupWindow;
        }
}
