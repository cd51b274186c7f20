/*
 * Holds the CmccLoginPromtDialog it was built with and finishes it on any click, with no other
 * effect.
 */
package com.renvilia.reader.wifi.connecter;

import android.view.View;

final class DialogFinishListener implements View.OnClickListener
{
	/**
	 * The click just closes the prompt.
	 */
	DialogFinishListener(CmccLoginPromtDialog promptDialog)
	{
		this.dialog = promptDialog;
	}

	final CmccLoginPromtDialog dialog;

	@Override
	public final void onClick(View btn)
	{
		dialog.finish();
	}
}
