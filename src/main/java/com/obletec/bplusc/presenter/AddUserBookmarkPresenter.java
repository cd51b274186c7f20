/*
 * Supplies the addUserBookmark request name and, on a result, posts message 4 with the cached
 * response document in obj and the numeric result code in arg1.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class AddUserBookmarkPresenter extends AbsPresenter
{
	public AddUserBookmarkPresenter(Context context, Handler hand)
	{
		super(context, hand);
	}

	@Override
	protected String getRequestName()
	{
		return "addUserBookmark";
	}
	
	@Override
	public void onResult(String resultCode, Bundle resultBundle)
	{
		Message msg = new Message();
		msg.obj = loadCachedDoc();
		msg.what = 4;
		// valueOf returns an Integer, which is unboxed into arg1.
		msg.arg1 = Integer.valueOf(resultCode);
		handler.sendMessage(msg);
	}
}
