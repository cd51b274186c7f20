/*
 * Click listener for chapter-list tabs, keyed by each view's tag parsed as an integer. Tag 0
 * resets the tab panel; when paging is on, it also copies the current page into the tab page index
 * and refreshes.
 */
package com.obletec.bplusc.reader;

import android.view.View;

final class ChapterTabClickListener implements View.OnClickListener {
    final BookChapterList owner;

    ChapterTabClickListener(BookChapterList owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (Integer.parseInt(view.getTag().toString())) {
            case 0: {
                this.owner.tabPanel.reset();
                if (this.owner.isPaging) {
                    this.owner.tabPageIndex = this.owner.pageIndex;
                    this.owner.refreshPage();
                }

                break;
            }
        }
    }
}
