/*
 * Cancel handler for the chapter list. It leaves edit mode first, then either finishes the screen
 * when finishOnCancel is set, or calls clearPendingDownloads, restores currentIndex from
 * originalIndex and reloads 20 chapters from there before refreshing.
 */
package com.obletec.bplusc.reader;

import com.obletec.bplusc.view.CancelListener;

final class ChapterCancelListener implements CancelListener {
    final BookChapterList chapterList;

    ChapterCancelListener(BookChapterList list) {
        this.chapterList = list;
    }

    @Override
    public final void cancel() {
        this.chapterList.setEditMode(false);
        if (this.chapterList.finishOnCancel) {
            this.chapterList.finish();
            return;
        }
        BookChapterList.clearPendingDownloads(this.chapterList);
        this.chapterList.currentIndex = this.chapterList.originalIndex;
        this.chapterList.chapterLoader.loadChapters(this.chapterList.bookId, 20,
                this.chapterList.currentIndex);
        this.chapterList.refreshChapters();
    }
}
