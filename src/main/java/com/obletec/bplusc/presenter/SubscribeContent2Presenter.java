/*
 * Reports the "subscribeContent2" outcome as a message with what 9, and chooses the payload from
 * the return code and from readerType.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.content.PayloadBuilder;

/**
 * 线程处理器——subscribeContent2 : 订阅回调
 * 
 * 
 */
public final class SubscribeContent2Presenter extends AbsPresenter {

    /**
     * This field is not assigned in this class. While it is null it never equals BOOK_READER, so
     * the codes 0, 2017 and 2022 then get the cached document too.
     */
    public ReaderType readerType;

    public SubscribeContent2Presenter(final Context context, final Handler handler) {

        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        Message msg = new Message();
        msg.arg1 = Integer.parseInt(returnCode);
        msg.what = 9;

        // Codes 0, 2017 and 2022 share one path, and any other code always gets the cached
        // document.
        switch (msg.arg1) {
            case 0:
            case 2017:
            case 2022:
                if (this.readerType == ReaderType.BOOK_READER) {

                    // 书籍阅读时从缓存文件解析章节信息
                    String cachePath = getCachePath();
                    // For BOOK_READER the payload is what PayloadBuilder builds from the cache
                    // path, not the document itself.
                    msg.obj = PayloadBuilder.build(cachePath);
                } else {
                    msg.obj = loadCachedDoc();
                }
                break;

            default:
                msg.obj = loadCachedDoc();
                break;
        }

        this.handler.sendMessage(msg);

    }

    @Override
    protected String getRequestName() {
        return "subscribeContent2";
    }

}
