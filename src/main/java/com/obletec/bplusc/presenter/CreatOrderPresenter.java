/*
 * Supplies the creatOrder request name and posts message 52 with the parsed result code in arg1
 * and the cached response document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class CreatOrderPresenter extends AbsPresenter
{
	public CreatOrderPresenter(Context context, Handler handler)
	{
		super(context, handler);
	}

	@Override
	public void onResult(String resultCode, Bundle resultBundle)
	{
		Message msg = new Message();
		msg.arg1 = Integer.parseInt(resultCode);
		msg.obj = loadCachedDoc();
		msg.what = 52;
		handler.sendMessage(msg);
	}	

	@Override
	protected String getRequestName()
	{
		return "creatOrder";
	}
}
