/*
 * Opens a bookmarked position when a bookmark row is tapped. The row's map in chapterItems
 * supplies the content id, chapter id and location, and the location is turned into a chapter
 * number. An Intent carrying these values goes to the hosting context, which must implement
 * ReaderCallback or the cast throws.
 */
package com.obletec.bplusc.reader;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Class that listen the bookmark items' click event.
 */
final class BookmarkItemClickListener implements AdapterView.OnItemClickListener {

    final ChapterListView listView;
    
    BookmarkItemClickListener(ChapterListView info) {
        listView = info;
    }

    /**
     * on item clicked event.
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     *      android.view.View, int, long)
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The adapter position indexes chapterItems directly, so the rows shown must be in the
        // same order as that list.
        Map<String, String> bookmark = listView.chapterItems.get(position);
        String contentId = bookmark.get("contentId");
        // The keys differ in case ("contentId" and "chapterID") and must match exactly how the
        // bookmark maps were filled.
        String chapterId = bookmark.get("chapterID");
        String bookmarkOffset = bookmark.get("location");
        int bookmarkChapterNum = listView.parseChapterNum(bookmarkOffset);

        Intent intent = new Intent();
        intent.putExtra("CONTENT_ID_TAG", contentId);
        intent.putExtra("CHAPTER_ID_TAG", chapterId);
        // The block id is always "-1" here, so the target is located by the chapter id and the
        // chapter number parsed from the location.
        intent.putExtra("BLOCK_ID_TAG", "-1");
        intent.putExtra("CHAPTER_NUM_TAG", bookmarkChapterNum);
        intent.putExtra("isFromBookMarkList", true);

        ((ReaderCallback) listView.context).onDownloadStart();
        ((ReaderCallback) listView.context).onPurchaseResult(intent);
    }
}
