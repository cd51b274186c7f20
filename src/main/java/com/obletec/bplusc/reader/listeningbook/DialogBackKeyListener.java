/*
 * Dialog key listener that consumes the search key. It returns false for every other key,
 * including back, so those keys get their default handling.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final ListeningBookActivity	activity;

    DialogBackKeyListener(ListeningBookActivity listeningBookActivity) {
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
