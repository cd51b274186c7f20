/*
 * Turns the "getContentProductInfo" result into a message with what 12, and only a zero return
 * code gets a payload, which ProductInfoFactory builds from the cache path.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.content.ProductInfoFactory;

public final class ContentProductInfoPresenter extends AbsPresenter {

    public ContentProductInfoPresenter(final Context context, final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        Message msg = new Message();
        msg.arg1 = Integer.valueOf(returnCode);
        msg.what = 12;

        // For any non-zero code, for example 5, obj stays null and the receiver gets only arg1.
        if (msg.arg1 == 0) {

            msg.obj = ProductInfoFactory.create(getCachePath());
        }
        this.handler.sendMessage(msg);

    }

    @Override
    public String getRequestName() {
        return "getContentProductInfo";
    }

}
