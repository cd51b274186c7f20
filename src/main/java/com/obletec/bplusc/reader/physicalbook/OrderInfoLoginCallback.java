/*
 * Retry hook that OrderInfoHandler passes to the error dialog; when the user chooses to retry and
 * the failed request code was 31, it reissues the order info request through the handler's page.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.login.LoginResendCallback;

final class OrderInfoLoginCallback implements LoginResendCallback{
	
	private final int requestCode;
	final OrderInfoHandler handler;
	
	OrderInfoLoginCallback(final OrderInfoHandler handler,final int requestCode){
		this.handler = handler;
		this.requestCode = requestCode;
	}

	@Override
	public final void resendRequest(final boolean retryFlag) {
		if (retryFlag) {
			switch (requestCode) {
			case 31:
				handler.info.requestOrderInfo();
				break;
			}			
		}
	}

}
