/*
 * Supplies the batchDeleteBookmark request name and posts message 97 with the parsed result code
 * in arg1, skipping the post when the presenter was built without a handler.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class BatchDeleteBookmarkPresenter extends AbsPresenter
{

	public BatchDeleteBookmarkPresenter(Context context, Handler hand)
	{
		super(context, hand);
	}

	@Override
	protected String getRequestName()
	{
		return "batchDeleteBookmark";
	}
	
	@Override
	public void onResult(String resultCode, Bundle resultBundle)
	{
		Message msg = new Message();
		msg.what = 97;
		msg.arg1 = Integer.valueOf(resultCode);
		if (handler != null)
		{
			handler.sendMessage(msg);
		}
	}
}
