/*
 * Toolbar click handler that reloads the chapter list's state for contentId and then reapplies its
 * display in a fixed order: night mode, font settings, layout, page state and chapter title.
 */
package com.obletec.bplusc.reader;

import android.view.View;

final class ChapterToolbarClickListener implements View.OnClickListener {
    final BookChapterList chapterList;

    ChapterToolbarClickListener(BookChapterList list) {
        this.chapterList = list;
    }

    @Override
    public final void onClick(View view) {
        BookChapterList.loadChapterInfo(this.chapterList, this.chapterList.contentId);
        BookChapterList.applyNightMode(this.chapterList);
        BookChapterList.applyFontSettings(this.chapterList);
        BookChapterList.refreshLayout(this.chapterList);
        BookChapterList.resetPageState(this.chapterList);
        BookChapterList.updateChapterTitle(this.chapterList);
    }
}
