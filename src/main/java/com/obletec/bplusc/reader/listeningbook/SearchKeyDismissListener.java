/*
 * Dialog key listener that consumes the search key and logs that it is invalid. It returns false
 * for every other key, so the dialog handles those normally.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.obletec.bplusc.util.Logger;

final class SearchKeyDismissListener implements DialogInterface.OnKeyListener {
    final ListeningBookActivity	activity;

    SearchKeyDismissListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    boolean isConsume = false;
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            Logger.verbose("ListeningBook", "search key is invalid");
            isConsume = true;
        }
	    return isConsume;
	}
}
