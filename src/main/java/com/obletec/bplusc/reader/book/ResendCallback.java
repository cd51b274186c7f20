/*
 * Retry hook for the 7071 error dialog of LoadResultHandler. When resend is true, it builds a
 * ReloadChapterPresenter on the reader's presenterHandler and sends the content and chapter ids in
 * a Bundle; false does nothing.
 */
package com.obletec.bplusc.reader.book;

import android.os.Bundle;

import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.presenter.ReloadChapterPresenter;

final class ResendCallback implements LoginResendCallback {

    final LoadResultHandler handler;

    ResendCallback(LoadResultHandler loadResultHandler) {
        handler = loadResultHandler;
    }

    @Override
    public final void resendRequest(boolean resend) {
        if (resend) {
            ReloadChapterPresenter reloadChapterPresenter = new ReloadChapterPresenter(handler.reader,
                    handler.reader.presenterHandler);
            Bundle bundle = new Bundle();
            bundle.putString("contentId", handler.reader.contentId);
            // Needs reader.currentChapter to be set; the 7071 path leaves it in place, unlike a
            // successful load.
            bundle.putString("chapterId", handler.reader.currentChapter.getChapterID());
            reloadChapterPresenter.chapterView = handler.reader.currentChapter;
            reloadChapterPresenter.sendRequest(bundle);
        }
    }
}
