/*
 * Re-requests chapter information. On a zero return code it parses the cached response into a
 * ChapterInfo2Rsp and copies the next chapter ID and next fascicle ID into the caller-supplied
 * chapterView. A message with what 13 goes to the Handler only when chapterView is set and a next
 * chapter ID is present, and every other path sends nothing.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.chapter.ChapterInfo2Rsp;
import com.obletec.bplusc.presenter.content.ChapterInfoParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.StringUtils;

/**
 * 线程处理器——重新请求章节信息
 */


public final class ReloadChapterPresenter extends AbsPresenter {

    /**
     * 用于向上层传递返回的数据
     */
    public ChapterInfo2Rsp chapterView;

    /**
     * 构造函数
     * 
     * @param context
     *            context
     * @param handler
     *            handler
     */
    public ReloadChapterPresenter(final Context context,
            final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {
        Integer val = Integer.valueOf(returnCode);
        // Any non-zero code, for example 3, leaves chapterView untouched and sends no message.
        if (val == 0) {

            ResponseDocument doc = loadCachedDoc();
            ChapterInfoParser parser = new ChapterInfoParser(doc);
            ChapterInfo2Rsp chapterInfo = parser.parseChapterInfo();
            // The document is released only after parseChapterInfo has read it, and the later
            // steps use only chapterInfo.
            doc.release();

            if (this.chapterView != null) {
                this.chapterView.setNextChapterID(chapterInfo.getNextChapterID());
                this.chapterView.setNextFascicleID(chapterInfo.getNextFascicleID());

                if (!StringUtils.isEmpty(chapterInfo.getNextChapterID())) {
                    // 存在下一章时通知上层
                    Message msg = new Message();
                    msg.what = 13;
                    msg.arg1 = 0;
                    this.handler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    protected String getRequestName() {
        return "getReloadChapterInfo";
    }
}
