/*
 * Processes replies on the block's handler thread and ends in startDownload. With arg1 0, the
 * ResponseDocument is parsed and fills the block's product, pay-mode, chapter-name, book-id and
 * description fields first. With arg1 2016, the download starts directly.
 */
package com.obletec.bplusc.reader.ui.block;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.presenter.content.ChapterPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.StringUtils;

/**
 * 处理内容信息请求与登录结果的消息
 */
final class ChapterMessageHandler extends Handler {
    final ChapterBlockView owner;

    ChapterMessageHandler (ChapterBlockView blockview) {
        owner = blockview;
    }

    @Override
    public final void handleMessage(Message msg) {
        // arg1 is turned into text and parsed back with -1 as the fallback. Any code other than 0
        // or 2016 is ignored.
        switch (StringUtils.parseInt(String.valueOf(msg.arg1), -1)) {
        case 0:
            ResponseDocument document = (ResponseDocument) msg.obj;
            ContentInfo contentInfo = ChapterPresenter.parseContentInfo(document);
            // A null parse result means no download is started.
            if (contentInfo != null) {
                owner.productId = contentInfo.getMd5();
                owner.payMode = contentInfo.getUpdateTime();
                owner.chapterName = contentInfo.getFilePath();
                owner.bookId = contentInfo.getContent();
                // For example, book B, product P, pay mode M, create time C, version V and chapter
                // N give "B||P,M,C,V,N".
                owner.description = owner.bookId + "||" + owner.productId + "," + owner.payMode + "," + contentInfo.getCreateTime() + "," + contentInfo.getVersionName() + "," + owner.chapterName;

                owner.startDownload();
            }
            break;
        case 2016:
            owner.startDownload();
            break;
        }
    }
}
