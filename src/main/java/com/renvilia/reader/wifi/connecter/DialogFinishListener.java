package com.renvilia.reader.wifi.connecter;

import android.view.View;

final class DialogFinishListener implements View.OnClickListener
{
	/**
	 * Reached only through the two-argument constructor. The click just closes the prompt.
	 */
	private DialogFinishListener(CmccLoginPromtDialog promptDialog)
	{
		this.dialog = promptDialog;
	}

	// The extra parameter is not used
	DialogFinishListener(CmccLoginPromtDialog promptDialog, byte unused)
	{
		this(promptDialog);
	}

	final CmccLoginPromtDialog dialog;

	@Override
	public final void onClick(View btn)
	{
		dialog.finish();
	}
}
