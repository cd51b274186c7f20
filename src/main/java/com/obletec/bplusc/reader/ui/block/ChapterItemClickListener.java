/*
 * Handles a tap on a chapter row. It logs a tracking event for content type "1", copies the tapped
 * chapter's fields into the owning block, then calls initLayout to launch a reader or pass the
 * intent to the host.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.presenter.chapter.DownloadItem;
import com.obletec.bplusc.util.TrackManager;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    final ChapterBlockView owner;

    ChapterItemClickListener(ChapterBlockView blockview) {
        owner = blockview;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // 统计
        if (owner.contentType != null) {
            if (owner.contentType.equals("1")) {
                TrackManager.getInstance();
                TrackManager.onEvent(owner.hostContext);
            }
        }

        // The row id is used as the chapterItems index, so the adapter's item ids must equal list
        // positions.
        owner.chapterId = ((DownloadItem) owner.chapterItems.get((int) id)).getName();
        owner.chapterName = ((DownloadItem) owner.chapterItems.get((int) id)).getCode();

        owner.initLayout();

    }

}
