/*
 * Supplies the batchSubscribeChapter request name and posts message 95 with the numeric result
 * code in arg1; neither the bundle nor any cached response is passed on.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class BatchSubscribeChapterPresenter extends AbsPresenter
{

    public BatchSubscribeChapterPresenter(Context context, Handler handler)
    {
        super(context, handler);
    }

    @Override
    protected String getRequestName()
    {
        return "batchSubscribeChapter";
    }

    @Override
    public void onResult(String code, Bundle bundle)
    {
    	 Message msg = new Message();
	    // A null or non-numeric code throws NumberFormatException here.
	    msg.arg1 = Integer.valueOf(code);
	    msg.what = 95;
	    handler.sendMessage(msg);
    }
}
