package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.download.ChapterManager;
import com.obletec.bplusc.download.model.ChapterItem;
import com.obletec.bplusc.presenter.chapter.ChapterInfo2Rsp;

/**
 * Takes the chapters of a downloaded book to the reader as a server answer would; a chapter that
 * cannot be read (a refused ticket and so on) closes the reader with FinishActivityTask's message.
 */
final class LocalChapterListener implements ChapterManager.ChapterListener {

    final BookReader reader;

    LocalChapterListener(BookReader reader) {
        this.reader = reader;
    }

    @Override
    public void onChapterStatus(final int status, int index, String chapterId) {
        reader.loadResultHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status != 0 && !reader.isFinishing()) {
                    reader.hideLoadingDialog();
                    reader.errorCode = status;
                    new FinishActivityTask(new NoteIssueHost(reader, null)).run();
                }
            }
        });
    }

    @Override
    public void onChapterLoaded(ChapterItem chapter, int index) {
        ChapterInfo2Rsp info = new ChapterInfo2Rsp();
        info.setChapterID(chapter.id);
        info.setChapterName(chapter.name);
        info.setPrevChapterID(chapter.prevId);
        info.setNextChapterID(chapter.nextId);
        info.setContent(new String(chapter.content));
        info.offset = reader.pendingDirection < 0 ? -1 : reader.pendingOffset;
        reader.hideLoadingDialog();
        reader.currentChapter = info;
        reader.loadResultHandler.sendMessage(reader.loadResultHandler.obtainMessage(0, 0, 0));
    }
}
