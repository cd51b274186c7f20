/*
 * Bookmark load callback that stores the loaded list on the reader and marks the menu bookmarked
 * when the content id is found.
 */
package com.obletec.bplusc.reader.comic;

import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.reader.BookmarkCallback;

import java.util.List;

final class ComicSubscribeStateListener implements BookmarkCallback {
	final ComicReader reader;

	ComicSubscribeStateListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onBookmarksLoaded(List bookmarks) {
		reader.bookmarks = bookmarks;
		// The list is saved before this check, so it is kept even when the menu or comic view is
		// missing.
		if (reader.readerMenu == null || reader.comicView == null) {
			return;
		}

		// 书签记录显示
		if (BookmarkDatabase.getInstance(reader.context).hasBookmark(reader.contentId)
				|| (reader.bookmarks != null && reader.contentId != null && reader.bookmarks.contains(reader.contentId))) {
			reader.readerMenu.setBookmarked(true);
		}
	}
}
