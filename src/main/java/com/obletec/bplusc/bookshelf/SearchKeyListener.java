/*
 * Consumes the search key for the dialog it is set on by returning true. It returns false for
 * every other key, so the dialog handles those as usual.
 */
package com.obletec.bplusc.bookshelf;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {
	final AllImportDialog dialog;
	
	SearchKeyListener(AllImportDialog dialog) {
		this.dialog = dialog;
	}
	
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }
    
}
