/*
 * Supplies the confirmOrder request name and posts message 54 with the parsed result code in arg1
 * and the cached response document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class ConfirmOrderPresenter extends AbsPresenter
{

	public ConfirmOrderPresenter(Context context, Handler handler)
	{
		super(context, handler);
	}

	@Override
	public void onResult(String resultCode, Bundle resultBundle)
	{
		Message msg = new Message();
		msg.arg1 = Integer.parseInt(resultCode);
		msg.obj = loadCachedDoc();
		msg.what = 54;
		handler.sendMessage(msg);
	}	

	@Override
	protected String getRequestName()
	{
		return "confirmOrder";
	}
}
