/*
 * Reports the return code of the "register" request to the Handler as a message with what 104 and
 * no response document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class RegisterPresenter extends AbsPresenter {
    
	public RegisterPresenter(final Context context, final Handler handler) {
		
		super(context, handler);
	}

	@Override
	public void onResult(String returnCode, Bundle reqInfo) {

	    Message msg = new Message();

	    msg.what = 104;

	    msg.arg1 = Integer.valueOf(returnCode);

	    // Only arg1 carries the outcome, and obj stays null.
	    handler.sendMessage(msg);
	}
	
	@Override
	protected String getRequestName() {
		
		return "register";
	}
}
