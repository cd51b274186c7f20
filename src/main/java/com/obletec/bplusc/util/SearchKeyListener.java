/*
 * Dialog key listener that returns true, marking the key as consumed, only for the search key;
 * every other key is left to default handling.
 */
package com.obletec.bplusc.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the search key
 */
final class SearchKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
