/*
 * Retry hook that OrderMoreHandler gives to the error dialog: on retry it requests the order list
 * again if the failed request was 30, and on decline it closes the page when finishOnFailure is
 * set.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.login.LoginResendCallback;

final class OrderMoreLoginCallback implements LoginResendCallback{
	
	private final int requestCode;
	final OrderMoreHandler handler;
	OrderMoreLoginCallback(final OrderMoreHandler handler,final int requestCode){
		this.handler = handler;
		this.requestCode = requestCode;
	}
	@Override
	public final void resendRequest(final boolean retryFlag) {
		if (retryFlag) {
			switch (requestCode) {
			case 30:
				handler.page.requestOrderList();
				break;
			}			
		} else if(handler.page.finishOnFailure){
			handler.page.finish();
		}

	}

}
