/*
 * Supplies the addUserAddress request name to AbsPresenter and reports the outcome as handler
 * message 46, carrying only the result code in arg1.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class AddUserAddressPresenter extends AbsPresenter
{
	public AddUserAddressPresenter(Context context, Handler hand)
	{
		super(context, hand);
	}

	@Override
	protected String getRequestName()
	{
		return "addUserAddress";
	}
	
	@Override
	public void onResult(String resultCode, Bundle resultBundle)
	{
		Message msg = new Message();
		// A null or non-numeric code makes parseInt throw before anything is posted.
		msg.arg1 = Integer.parseInt(resultCode);
		msg.what = 46;
		handler.sendMessage(msg);
	}
}
