/*
 * Builds a list of BookmarkEntry objects from a user-bookmark response document, parsing eagerly
 * in the constructor. Each ContentInfo node yields one entry, filled from its own fields and from
 * its first Bookmark child. Only entries whose bookmarkType is "3" are kept, and getBookmarks
 * returns that list.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.database.model.BookmarkEntry;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkListParser {

	private List bookmarks;
	private Context context;
	private Handler handler;

	public BookmarkListParser(ResponseDocument doc, Context context) {
		this.context = context;
		handler = null;
		bookmarks = new ArrayList();
		parseBookmarks(doc);
	}

	private void parseBookmarks(ResponseDocument doc) {
		try {
			ArrayList contentInfoList = doc
					.getNodes("Response.GetUserBookmarkRsp.ContentInfoList.ContentInfo");
			// A missing or empty node list leaves the bookmark list empty.
			if (contentInfoList == null || contentInfoList.size() <= 0) {
				return;
			}
			int size = contentInfoList.size();
			for (int i = 0; i < size; i++) {
				ResponseNode entryNode = (ResponseNode) contentInfoList.get(i);
				BookmarkEntry entry = new BookmarkEntry();
				// Required children are read with get(0) without checks, so a missing one throws.
				// The catch below then ends parsing, and the entries added before the failing node
				// are kept.
				entry.contentId = entryNode.getChildren("contentID").get(0)
						.getText();
				entry.contentName = entryNode.getChildren(
						"contentName").get(0).getText();
				entry.contentType = entryNode.getChildren(
						"contentType").get(0).getText();
				ArrayList bookmarkList = entryNode
						.getChildren("BookmarkList.Bookmark");
				// Only the first Bookmark child is read; any further bookmarks under the same
				// content are ignored.
				entry.bookmarkId = ((ResponseNode) bookmarkList
						.get(0)).getChildren("bookmarkID").get(0).getText();
				entry.position = Integer
						.parseInt(((ResponseNode) bookmarkList
								.get(0)).getChildren("position").get(0)
								.getText());

				// chapterName, chapterID and isUpdate are optional: each is set only when
				// getChildren returns a non-null list.
				if (((ResponseNode) bookmarkList.get(0))
						.getChildren("chapterName") != null) {
					entry.chapterName = ((ResponseNode) bookmarkList
							.get(0)).getChildren("chapterName").get(0)
							.getText();
				}
				if (((ResponseNode) bookmarkList.get(0))
						.getChildren("chapterID") != null) {
					entry.chapterId = ((ResponseNode) bookmarkList
							.get(0)).getChildren("chapterID").get(0)
							.getText();
				}

				String url = entryNode.getChildren(
						"smallLogo").get(0).getText();
				String bigLogoUrl = entryNode.getChildren(
						"bigLogo").get(0).getText();
				if (bigLogoUrl != null)
					entry.bigLogo = bigLogoUrl;
				if (url != null) {
					if (handler != null) {
						DownloadContentPresenter downloadContentPresenter = new DownloadContentPresenter(
								context, handler,
								DownloadAction.DOWNLOAD_IMAGE_HTTP);
						Bundle bundle = new Bundle();
						bundle.putString("url", url);
						downloadContentPresenter.sendRequest(bundle);
					}
					entry.smallLogo = url;
				}

				if (((ResponseNode) bookmarkList.get(0))
						.getChildren("isUpdate") != null) {
					entry.isUpdate = Integer
							.parseInt(((ResponseNode) bookmarkList
									.get(0)).getChildren("isUpdate").get(0)
									.getText());
				}
				String bookmarkType = ((ResponseNode) bookmarkList
						.get(0)).getChildren("bookmarkType").get(0)
						.getText();
				// Entries of other types are parsed but dropped; addBookmark in BookmarkManager
				// sends the same value 3 as markType.
				if ("3".equals(bookmarkType)) {
					bookmarks.add(entry);
				}
			}
			contentInfoList.clear();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Returns the internal list itself, so callers share it with this parser.
	 */
	public final List getBookmarks() {
		return bookmarks;
	}
}
