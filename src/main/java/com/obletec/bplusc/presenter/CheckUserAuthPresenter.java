/*
 * Supplies the checkUserAuth request name and answers a result with message 43, putting the parsed
 * code in arg1 and the cached response document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class CheckUserAuthPresenter extends AbsPresenter
{
	public CheckUserAuthPresenter(Context context, Handler handler)
	{
		super(context, handler);
	}

	@Override
	public void onResult(String resultCode, Bundle resultBundle)
	{
		Message msg = new Message();				
		msg.arg1 = Integer.parseInt(resultCode);
		msg.obj = loadCachedDoc();
		msg.what = 43;
		
		handler.sendMessage(msg);
	}

	@Override
	protected String getRequestName()
	{
		return "checkUserAuth";
	}
}
