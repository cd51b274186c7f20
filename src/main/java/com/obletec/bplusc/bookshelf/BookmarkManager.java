/*
 * Sends bookmark add, delete and batch-delete requests through presenters, and one shared
 * BookmarkHandler receives every reply. Each request needs a connected network and a logged-in
 * user; otherwise the call does nothing. addBookmark records contentId and the ignoreResult flag,
 * and the handler reads both when the reply arrives.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.model.BookmarkEntry;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.presenter.AddUserBookmarkPresenter;
import com.obletec.bplusc.presenter.BatchDeleteBookmarkPresenter;
import com.obletec.bplusc.presenter.DeleteBookmarkPresenter;

import java.util.ArrayList;

public final class BookmarkManager {

	Context context;
	/**
	 * True means the handler shows feedback for the next reply. The handler sets it back to true
	 * after consuming a false value.
	 */
	boolean ignoreResult = true;
	/**
	 * Content ID from the latest addBookmark call; the handler uses it to store the returned
	 * bookmark ID.
	 */
	String contentId;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates this manager, and that thread must have one.
	 */
	private Handler handler = new BookmarkHandler(this);

	public BookmarkManager(Context context) {
		this.context = context;
	}

	public final void deleteBookmark(Context context, String contentId) {
		if (NetworkMonitor.getInstance(context).isConnected()
				&& LoginModel.getInstance(this.context).isAuthenticated()) {
			if (contentId == null)
				return;
			String bookmarkId = null;

			BookmarkDatabase databaseHelper = BookmarkDatabase.getInstance(this.context);
			BookmarkEntry bookmarkEntry = databaseHelper.getBookmark(contentId);
			if (bookmarkEntry != null)
				bookmarkId = bookmarkEntry.bookmarkId;

			// Deletion is requested by stored bookmark ID, so content with no stored ID sends
			// nothing.
			if (bookmarkId == null)
				return;

			DeleteBookmarkPresenter deleteBookmarkPresenter = new DeleteBookmarkPresenter(
					context, handler);
			Bundle bundle = new Bundle();
			bundle.putString("bookmarkId", bookmarkId);
			deleteBookmarkPresenter.sendRequest(bundle);
		}
	}

	public final void addBookmark(Context context, String contentId,
			int position, String chapterId, boolean userTriggered) {
		if (NetworkMonitor.getInstance(context).isConnected()
				&& LoginModel.getInstance(this.context).isAuthenticated()) {
			// Passing false makes the handler skip the toasts for this add while still saving the
			// returned bookmark ID.
			ignoreResult = userTriggered;
			this.contentId = contentId;
			AddUserBookmarkPresenter addUserBookmarkPresenter = new AddUserBookmarkPresenter(
					context, handler);
			Bundle bundle = new Bundle();
			bundle.putString("contentID", contentId);
			bundle.putString("chapterID", chapterId);
			bundle.putInt("position", position);
			bundle.putInt("markType", 3);
			addUserBookmarkPresenter.sendRequest(bundle);
		}
	}
	
	public final void deleteBookmarks(Context context, ArrayList ids) {		
		if (NetworkMonitor.getInstance(context).isConnected()
				&& LoginModel.getInstance(this.context).isAuthenticated()) {

			ArrayList<String> bookmarkIds = new ArrayList<String>();
			BookmarkDatabase databaseHelper = BookmarkDatabase.getInstance(this.context);
			BookmarkEntry bookmarkEntry;
			int length = ids.size();
			for (int i = 0; i < length; i++) {
				// Null IDs and IDs with no local row are skipped; if none remain, no request is
				// sent.
				if (ids.get(i) != null) {
					bookmarkEntry = databaseHelper.getBookmark((String) ids.get(i));
					if (bookmarkEntry != null) {
						bookmarkIds.add(bookmarkEntry.bookmarkId);
					}
				}
			}

			if (bookmarkIds.size() > 0) {
				BatchDeleteBookmarkPresenter batchDeleteBookmarkPresenter = new BatchDeleteBookmarkPresenter(context, handler);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("bookmarkIds", bookmarkIds);
				batchDeleteBookmarkPresenter.sendRequest(bundle);
			}
		}
	}
	
}
