package com.obletec.bplusc.httpservice.service;

import com.obletec.bplusc.login.LoginResendCallback;

/**
 * Used where a retry after login or after an error dialog should do nothing.
 */
final class NoOpResendCallback implements LoginResendCallback
{
	final DownloadContentController controller;
	
	NoOpResendCallback(final DownloadContentController paramDownloadContentController)
	{
		super();
		this.controller = paramDownloadContentController;
	}

	@Override
	public final void resendRequest(boolean result)
	{
		/* Nothing to do */
	}

}
