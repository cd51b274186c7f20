/*
 * Supplies the checkUpdate request name and posts the parsed result code in arg1 together with the
 * cached document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class CheckUpdatePresenter extends AbsPresenter
{

	public CheckUpdatePresenter(Context context, Handler hand)
	{
		super(context, hand);
	}

	@Override
	protected String getRequestName()
	{
		return "checkUpdate";
	}
	
	@Override
	public void onResult(String resultCode, Bundle resultBundle)
	{
		Message msg = new Message();
		msg.arg1  = Integer.valueOf(resultCode);
		msg.obj = loadCachedDoc();
		// what is never set, so the handler receives this message with what 0.
		handler.sendMessage(msg);
	}
}
