/*
 * Supplies the batchDownloadChapter request name and answers each result with message 94, which
 * carries the code in arg2 and a payload chosen by that code.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.content.ProductInfoFactory;

public final class BatchDownloadChapterPresenter extends AbsPresenter
{
    public BatchDownloadChapterPresenter(Context context, Handler handler)
    {
        super(context, handler);
    }

    @Override
    protected String getRequestName()
    {
        return "batchDownloadChapter";
    }

    @Override
    public void onResult(String code, Bundle bundle)
    {
    	Message msg = Message.obtain();
    	// result code 2016 is parsed into a product info object instead of the cached doc
    	if("2016".equals(code))
    	{
    		msg.obj = ProductInfoFactory.create(getCachePath());
    	}
    	else
    	{
            // The caller's bundle gains the document under the key doc and is attached at setData,
            // so it must not be null here.
            bundle.putSerializable("doc", loadCachedDoc());
    	}
        msg.what = 94;
        // -1 marks a missing result code
        if(code == null || "".equals(code)){
        	msg.arg2 = -1;
        }else
        	msg.arg2 = Integer.parseInt(code);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
