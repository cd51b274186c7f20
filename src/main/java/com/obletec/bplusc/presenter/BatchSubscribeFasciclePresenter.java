/*
 * Supplies the batchSubscribeFascicle request name through a public override and reports each
 * result as message 82, carrying the caller's bundle as data and the parsed code in arg1.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class BatchSubscribeFasciclePresenter extends AbsPresenter
{

    public BatchSubscribeFasciclePresenter(Context context, Handler handler)
    {
        super(context, handler);
    }

    @Override
    public String getRequestName()
    {
        return "batchSubscribeFascicle";
    }

    @Override
    public void onResult(String code, Bundle resultBundle)
    {
        Message msg = new Message();
        msg.setData(resultBundle);
        msg.arg1 = Integer.valueOf(code);
        msg.what = 82;
        handler.sendMessage(msg);
    }
}
