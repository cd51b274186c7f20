/*
 * Retry callback for the error dialog: a confirmed retry calls shareToWeibo again on the handler's
 * activity, and a declined one does nothing.
 */
package com.obletec.bplusc.reader.ui;

final class ShareResendListener implements com.obletec.bplusc.login.LoginResendCallback {

	final ShareWeiboHandler handler;
	
	ShareResendListener(ShareWeiboHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void resendRequest(boolean confirm) {
		
		if(confirm) {
		    handler.activity.shareToWeibo();
		}
	}
}
