/*
 * Supplies the bindWeibo request name and reports a result as message 26, pairing the parsed code
 * in arg1 with the cached response document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class BindWeiboPresenter extends AbsPresenter
{

	public BindWeiboPresenter(Context context, Handler hand)
	{
		super(context, hand);
	}

	@Override
	protected String getRequestName()
	{
		return "bindWeibo";
	}
	
	@Override
	public void onResult(String resultCode, Bundle resultBundle)
	{
		Message msg = new Message();
		msg.arg1 = Integer.parseInt(resultCode);
		msg.obj = loadCachedDoc();
		msg.what = 26;
		handler.sendMessage(msg);
	}
}
