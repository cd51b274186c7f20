/*
 * Handles the "getChapterInfo" reply by posting a what = 2 message whose obj type depends on the
 * result code.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.content.ProductInfoFactory;

/**
 * 该类封装了跟服务器交互的方法
 */
public final class ChapterInfoPresenter extends AbsPresenter {

    public ChapterInfoPresenter(Context context,
            Handler handler) {
        super(context, handler);
    }

    @Override
    public final void onResult(final String code, final Bundle bundle) {
        final Message msg = new Message();
        // parseInt throws NumberFormatException on a null or non-numeric code, before anything
        // reaches the handler.
        msg.arg1 = Integer.parseInt(code);
        
        // 结果码 2016 时按产品信息解析缓存文件
        if (msg.arg1 == 2016) {
            // Here obj is whatever ProductInfoFactory builds from the cache file, so the handler
            // must check arg1 before casting obj.
            msg.obj = ProductInfoFactory
                    .create(getCachePath());
        } else {
            // Every other code, success or failure alike, gets whatever loadCachedDoc returns.
            msg.obj = loadCachedDoc();
        }
        msg.what = 2;
        handler.sendMessage(msg);
    }

    @Override
    public final String getRequestName() {
        return "getChapterInfo";
    }
}
