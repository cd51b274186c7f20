/*
 * Supplies a LoginResendCallback that ignores the login outcome: resendRequest does nothing
 * whether result is true or false.
 */
package com.obletec.bplusc.httpservice.service;

import com.obletec.bplusc.login.LoginResendCallback;

final class NoOpResendCallback implements LoginResendCallback
{
	final DownloadContentController controller;
	
	NoOpResendCallback(final DownloadContentController controller)
	{
		super();
		this.controller = controller;
	}

	@Override
	public final void resendRequest(boolean result)
	{
		/* Nothing to do */
	}

}
