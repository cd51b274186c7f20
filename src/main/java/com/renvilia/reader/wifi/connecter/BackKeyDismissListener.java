/*
 * Dialog key listener that dismisses the dialog on the back key and reports it handled, while
 * every other key passes through unhandled.
 */
package com.renvilia.reader.wifi.connecter;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener
{
	@Override
	public final boolean onKey(DialogInterface dlg, final int keyCode, final KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			dlg.dismiss();
			return (true);
		}
		else
		{
			return (false);
		}
	}
}
