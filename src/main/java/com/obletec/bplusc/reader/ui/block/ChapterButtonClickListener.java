/*
 * Handles a chapter button press. It reads the row index from the button's Integer tag, records
 * that chapter on the owning block, then starts login with the block's loginCallback.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.Button;

import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.presenter.chapter.DownloadItem;

/**
 * 章节按钮点击：记录所选章节后登录
 */
final class ChapterButtonClickListener implements View.OnClickListener {
    final ChapterBlockView owner;

    ChapterButtonClickListener(ChapterBlockView blockview) {
        owner = blockview;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be an Integer index into chapterItems, or the cast throws.
        int i = ((Integer) ((Button) v).getTag()).intValue();
        owner.chapterId = ((DownloadItem) owner.chapterItems.get(i)).getName();
        owner.chapterName = ((DownloadItem) owner.chapterItems.get(i)).getCode();
        LoginHelper.login(owner.hostContext, owner.loginCallback);
    }
}
