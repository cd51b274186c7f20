/*
 * Keeps its block and, when execute runs, passes it to the static
 * BookChapterListBlock.downloadChapter.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.login.LoginTask;

/**
 * Downloads the block's chapter after login.
 */
final class ChapterDownloadTask extends LoginTask {
    final BookChapterListBlock block;

    ChapterDownloadTask(BookChapterListBlock block) {
        this.block = block;
    }

    @Override
    public final void execute() {
        BookChapterListBlock.downloadChapter(block);
    }
}
