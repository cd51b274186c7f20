/*
 * Supplies the bindPayMsisdn request name through a public override and posts message 34 with the
 * parsed result code in arg1 and no other payload.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class BindPayMsisdnPresenter extends AbsPresenter
{
    public BindPayMsisdnPresenter(Context context, Handler handler)
    {
        super(context, handler);
    }

    @Override
    public String getRequestName()
    {
        return "bindPayMsisdn";
    }

    @Override
    public void onResult(String code, Bundle resultBundle)
    {
        Message msg = new Message();
        // The code must be a decimal string, or valueOf throws before the post.
        msg.arg1 = Integer.valueOf(code);
        msg.what = 34;
        handler.sendMessage(msg);
    }
}
