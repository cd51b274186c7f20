/*
 * Supplies the bookUpdate request name and posts message 69 with the parsed result code in arg1
 * and the cached response document in obj for the handler to read.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class BookUpdatePresenter extends AbsPresenter
{

	public BookUpdatePresenter(Context context, Handler handler)
	{
		super(context, handler);
	}

	@Override
	protected String getRequestName()
	{
		return "bookUpdate";
	}
	
	@Override
	public void onResult(String resultCode, Bundle resultBundle)
	{
		Message msg = new Message();
				msg.arg1 = Integer.parseInt(resultCode);
				msg.obj = loadCachedDoc();
				msg.what = 69;				
				handler.sendMessage(msg);
	}
}
