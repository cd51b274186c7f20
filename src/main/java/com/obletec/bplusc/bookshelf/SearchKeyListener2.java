/*
 * Key listener for the local book detail dialog. Returning true for the search key consumes it,
 * and every other key returns false and goes through normal handling.
 */
package com.obletec.bplusc.bookshelf;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener2 implements DialogInterface.OnKeyListener {
    final LocalBookDetailDialog dialog;

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_SEARCH);
    }

        SearchKeyListener2(LocalBookDetailDialog dialog)
        {
                super();    
                this.dialog = dialog;            
        }
}
