/*
 * Gathers six block fields into an Intent's extras. It then calls the host's onDownloadStart,
 * followed by onPurchaseResult with that Intent.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ReaderCallback;

/**
 * Opens the block's chapter after login: the chapter is handed to the hosting reader screen,
 * which must implement ReaderCallback.
 */
final class ChapterLoginTask extends LoginTask {
    final BookChapterListBlock block;

    ChapterLoginTask(BookChapterListBlock block) {
        this.block = block;
    }

    @Override
    public final void execute() {
        // The Intent is never started; it only carries the extras to onPurchaseResult.
        Intent intent = new Intent();
        intent.putExtra("CONTENT_ID_TAG", block.contentId);
        intent.putExtra("CHAPTER_ID_TAG", block.chapterId);
        intent.putExtra("BOOKNAME_TAG", block.contentName);
        intent.putExtra("BIG_LOGO_TAG", block.bigLogo);
        intent.putExtra("PAGE_ID_TAG", block.pageId);
        intent.putExtra("BLOCK_ID_TAG", block.blockId);
        ((ReaderCallback) block.hostContext).onDownloadStart();
        ((ReaderCallback) block.hostContext).onPurchaseResult(intent);
    }
}
