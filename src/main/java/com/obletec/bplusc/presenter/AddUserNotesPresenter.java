/*
 * Supplies the addUserNotes request name and turns a result into message 89, holding the result
 * code in arg1 and the cached document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class AddUserNotesPresenter extends AbsPresenter
{
	public AddUserNotesPresenter(Context context, Handler hand)
	{
		super(context, hand);
	}

	@Override
	protected String getRequestName()
	{
		return "addUserNotes";
	}
	
	@Override
	public void onResult(String resultCode, Bundle resultBundle)
	{
		Message msg = new Message();
		msg.arg1 = Integer.parseInt(resultCode);
		msg.obj = loadCachedDoc();
		msg.what = 89;
		// With no handler, the message is built and then dropped.
		if (null != handler)
		{
			handler.sendMessage(msg);
		}
	}
}
