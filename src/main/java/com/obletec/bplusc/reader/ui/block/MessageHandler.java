/*
 * Handles replies to the chapter-info request and starts the download from them.
 */
package com.obletec.bplusc.reader.ui.block;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.presenter.content.ChapterPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.StringUtils;

final class MessageHandler extends Handler {
	MessageHandler(final BookListBlock owner) {
		this.owner = owner;
	}

    @Override
    public final void handleMessage(final Message msg) {
        Object response;
        // The reply code in arg1 selects the action; codes other than 0 and 2016 do nothing.
        String responseType = String.valueOf(msg.arg1);
        switch (StringUtils.parseInt(responseType, -1)) {
        case 0:
            response = msg.obj;
            ChapterPresenter.getInstance();
            ContentInfo ci = ChapterPresenter.parseContentInfo((ResponseDocument) response);
            // A reply that yields no ContentInfo starts no download.
            if (ci != null) {
                owner.feeType = ci.getMd5();
                owner.feeAmount = ci.getUpdateTime();
                owner.chapterName = ci.getFilePath();
                owner.productId = ci.getContent();
                
                // Example: productId P1, fee type F, amount 10, create time C, version V and
                // chapter name N give "P1||F,10,C,V,N"; a null productId prints as null.
                owner.description = new StringBuilder(String.valueOf(owner.productId)).append("||")
                .append(owner.feeType).append(",").append(owner.feeAmount).append(",")
                .append(ci.getCreateTime()).append(",").append(ci.getVersionName()).append(",")
                .append(owner.chapterName).toString();
                
                owner.startDownload();
            }
            break;

        // This code downloads with the fee fields and description left as they were.
        case 2016:
            owner.startDownload();
            break;
        }
    }

	final BookListBlock owner;
};
