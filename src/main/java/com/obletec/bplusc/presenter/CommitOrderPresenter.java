/*
 * Supplies the commitOrder request name and reports each result as message 53, carrying just the
 * parsed result code in arg1 and no cached document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class CommitOrderPresenter extends AbsPresenter
{
	public CommitOrderPresenter(Context context, Handler handler)
	{
		super(context, handler);
	}

	@Override
	public void onResult(String resultCode, Bundle resultBundle)
	{
		Message msg = new Message();				
		msg.arg1 = Integer.parseInt(resultCode);
		msg.what = 53;
		handler.sendMessage(msg);
	}	

	@Override
	protected String getRequestName()
	{
		return "commitOrder";
	}
}
