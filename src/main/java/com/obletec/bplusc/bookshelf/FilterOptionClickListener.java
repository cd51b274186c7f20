package com.obletec.bplusc.bookshelf;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.melderio.client.dsxs.R;

/**
 * Saves the chosen filter, tells the shelf, then closes the popup.
 */
final class FilterOptionClickListener implements View.OnClickListener {
    final FilterPopupWindow popupWindow;

    @Override
    public final void onClick(View v) {
        // An unrecognised view id falls back to 1, the "all" filter.
        int id = 1;
        
        switch (v.getId()) {
        case R.id.all:
            id = 1;
            break;
        case R.id.online:
            id = 2;
            break;
        case R.id.local:
            id = 3;
            break;
        default:
            break;
        }
        
        // The type is committed before the callback so that onOptionOne reads the new value.
        ReaderPreferences.setLocalBookFilterType(id);
        ReaderPreferences.commit();
        
        popupWindow.callback.onOptionOne();
        // dismiss also calls onOptionTwo, which therefore always runs after onOptionOne.
        popupWindow.dismiss();
    }

        FilterOptionClickListener(FilterPopupWindow popupWindow)
        {
                super();        
                this.popupWindow = popupWindow;
        }
}
