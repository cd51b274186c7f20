package com.obletec.bplusc.reader.ui.block;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

/**
 * The download button of a BookChapterListBlock: the download runs in downloadTask once login is
 * done.
 */
final class ChapterClickListener implements View.OnClickListener {
    final BookChapterListBlock block;

    ChapterClickListener(BookChapterListBlock block) {
        this.block = block;
    }

    @Override
    public final void onClick(View v) {
        LoginHelper.login(block.hostContext, block.downloadTask);
    }
}
