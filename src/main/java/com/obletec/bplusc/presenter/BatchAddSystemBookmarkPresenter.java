/*
 * Supplies the batchAddSystemBookmark request name and reports each result to the handler as
 * message 19, whose arg1 is the parsed result code; the response document is not forwarded.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class BatchAddSystemBookmarkPresenter extends AbsPresenter
{
	public BatchAddSystemBookmarkPresenter(Context context, Handler hand)
	{
		super(context, hand);
	}

	@Override
	protected String getRequestName()
	{
		return "batchAddSystemBookmark";
	}
	
	@Override
	public void onResult(String resultCode, Bundle resultBundle)
	{
		Message msg = new Message();
		msg.what = 19;
		msg.arg1 = Integer.valueOf(resultCode);
		handler.sendMessage(msg);
	}
}
