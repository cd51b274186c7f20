/*
 * Opens a bookmarked chapter: on click it copies the row's Map entries into a ContentInfo and
 * hands it to the adapter's context, which must be a ListeningBookActivity or the cast fails.
 */
package com.obletec.bplusc.reader.panel;

import android.view.View;

import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;

import java.util.Map;

final class BookmarkItemClickListener implements View.OnClickListener {
    final BookmarkAdapter adapter;
    private final int position;

    BookmarkItemClickListener(BookmarkAdapter bookmarkAdapter, int pos) {
        this.adapter = bookmarkAdapter;
        this.position = pos;
    }

    @Override
    public final void onClick(View v) {
        ContentInfo contentInfo = new ContentInfo();
        // The ContentInfo fields are reused: contentId goes into category, chapterID into the file
        // name, chapterName into the file path, and the raw location into type.
        contentInfo.setCategory((String) ((Map) this.adapter.items.get(this.position))
                .get("contentId"));
        contentInfo.setFileName((String) ((Map) this.adapter.items.get(this.position))
                .get("chapterID"));
        contentInfo.setFilePath((String) ((Map) this.adapter.items.get(this.position))
                .get("chapterName"));
        contentInfo.setType(Integer.parseInt(((Map) this.adapter.items.get(this.position))
                .get("location").toString()));
        ((ListeningBookActivity) this.adapter.context).openChapter(contentInfo);
    }
}
