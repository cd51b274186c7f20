/*
 * Orders bookmark ChapterItems newest first by their time field, so
 * LocalBookmarkStore.getBookmarks lists recent bookmarks at the top.
 */
package com.obletec.bplusc.reader.pdf;

import com.obletec.bplusc.reader.catalog.model.ChapterItem;

import java.util.Comparator;

final class BookmarkComparator implements Comparator {
	final LocalBookmarkStore store;
	BookmarkComparator(LocalBookmarkStore localBookmarkStore) {
		store = localBookmarkStore;
	}
	@Override
    public final int compare(Object first, Object second) {
        // Pairs that are not both ChapterItems, or have equal times, compare as 0. For example,
        // times 100 and 200 give 1, so the item with 200 sorts first.
        int result = 0;
        if (first instanceof ChapterItem && second instanceof ChapterItem) {
            ChapterItem firstItem = (ChapterItem)first;
            ChapterItem secondItem = (ChapterItem)second;
            if(firstItem.time < secondItem.time)
            {
                result = 1;
            }else if(firstItem.time != secondItem.time)
            {  
                result = -1;
            }
        }
        return result;
    }
}
