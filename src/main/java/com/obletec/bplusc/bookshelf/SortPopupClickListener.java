/*
 * Maps a tapped sort row to a sort type: 2 for type, 3 for name, and 1 for the date row or any
 * other view. It saves the type to ReaderPreferences, calls the popup callback's onOptionOne and
 * then dismisses, which also fires onOptionTwo.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.melderio.client.dsxs.R;

final class SortPopupClickListener implements View.OnClickListener {
	final SortPopupWindow popup;
	
	SortPopupClickListener(SortPopupWindow popup) {
		this.popup = popup;
	}

    @Override
    public final void onClick(View v) {
        int sortType = 1;
        switch (v.getId()) {
            case R.id.type:
                sortType = 2;
                break;
            case R.id.name:
                sortType = 3;
                break;
            default:
                break;
        }
        ReaderPreferences.setLocalBookSortType(sortType);
        ReaderPreferences.commit();
        popup.callback.onOptionOne();
        popup.dismiss();
    }
}
