/*
 * Key listener for the reconnect dialog. It consumes the search key by returning true, so that key
 * has no effect while the dialog shows, and passes every other key on.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * onKeyListener to block SearchKey
 */
final class SearchKeyBlocker implements DialogInterface.OnKeyListener {
    final PlayerMessageHandler handler;
	
	SearchKeyBlocker(PlayerMessageHandler playerhandler)
	{
		handler = playerhandler;
	}
	
	public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event)
	{
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}
}
