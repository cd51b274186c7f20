/*
 * Dialog key listener that returns true only for the search key. All other keys return false and
 * are handled by the dialog as usual.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {
    final ListeningBookActivity	activity;

    SearchKeyListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    boolean isConsume = false;
	    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            isConsume = true;
        }
	    return isConsume;
	}
}
