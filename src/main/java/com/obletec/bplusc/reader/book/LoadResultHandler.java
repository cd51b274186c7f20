/*
 * Handles the result message of a chapter load, keyed on msg.arg1. A value of 0 rebuilds the pages
 * from the loaded chapter, 7071 offers a retry through an error dialog backed by ResendCallback,
 * and any other value only refreshes the chapter state.
 */
package com.obletec.bplusc.reader.book;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.layout.ErrorDialogHelper;

final class LoadResultHandler extends Handler {

    final BookReader reader;

    LoadResultHandler(BookReader reader) {
        this.reader = reader;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs for every result code, before the branch.
        reader.updateChapterState();
        if (msg.arg1 == 0) {
            // 请求成功
            if (reader.pendingItems != null) {
                reader.pendingItems.clear();
            }
            reader.resetPages();

            // With no chapter or no content, the pages have already been reset but nothing is laid
            // out, and currentChapter keeps its value.
            if (reader.currentChapter == null || reader.currentChapter.getContent() == null) {
                return;
            }
            // Content and offset must be read here, because a few steps later currentChapter is
            // moved to previousChapter and cleared.
            reader.pendingContent = reader.currentChapter.getContent();

            reader.updateChapterPages();
            reader.chapterOffset = reader.currentChapter.getOffset();
            if (reader.leftPage != null) {
                reader.leftPage.reset();
                reader.reloadLeftPage();
            }

            if (reader.rightPage != null) {
                reader.rightPage.reset();
                reader.reloadRightPage();
            }
            // Marks the book as online, which ToolsBarStateUpdater reads to choose showOnline.
            reader.bookType = BookType.ONLINE;
            reader.pageCache.clear();
            reader.refreshLayout();
            reader.previousChapter = reader.currentChapter;
            reader.currentChapter = null;
            reader.notifyPageChanged();
        } else if (msg.arg1 == 7071) {
            // This guard keeps repeated 7071 results from stacking dialogs.
            if (!ErrorDialogHelper.isDialogShowing(reader)) {
                ErrorDialogHelper dialogHelper = new ErrorDialogHelper(reader);
                dialogHelper.showError("7071", new ResendCallback(this));
            }
        }
    }
}
