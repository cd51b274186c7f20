/*
 * Click handler for HotSearchBlockView's popup entries. It first hides the soft keyboard from the
 * search view's keyword field, then reads the clicked view's tag as an integer. Tag 0 dismisses
 * the popup and sends the hot-search request again; any other number does nothing.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchClickListener2 implements View.OnClickListener {
    private final HotSearchBlockView owner;
    
    SearchClickListener2(HotSearchBlockView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((InputMethodManager) this.owner.activity.getSystemService("input_method"))
                .hideSoftInputFromWindow(this.owner.searchView.keyWordEdit.getWindowToken(), 0);
        // The tag must be present and numeric, or this line throws before anything happens.
        switch (Integer.parseInt(view.getTag().toString())) {
            case 0:
                this.owner.popupMenu.dismiss();
                this.owner.sendRequest();
                return;
            default:
                return;
        }
    }
}
