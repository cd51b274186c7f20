/*
 * Supplies the clearUserCart request name and, on a result, posts message 55 whose arg1 holds the
 * parsed result code; nothing else is attached.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class ClearUserCartPresenter extends AbsPresenter
{	
	public ClearUserCartPresenter(Context context, Handler handler)
	{
		super(context, handler);
	}

	@Override
	public void onResult(String resultCode, Bundle resultBundle)
	{
		Message msg = new Message();
		msg.arg1 = Integer.parseInt(resultCode);
		msg.what = 55;
		handler.sendMessage(msg);
	}	

	@Override
	protected String getRequestName()
	{
		return "clearUserCart";
	}
}
