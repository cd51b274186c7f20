/*
 * Receives messages for the recently-read view and updates that view. Each message first passes a
 * status gate built from arg1. A pending cancel, network loss, a 7071 error, mapped error codes
 * and silent codes all end the message early. Messages that pass are routed by what: 37 parses the
 * new-bookmark reply into a fresh adapter, 38 refreshes, 39 clears the list after a delete, and 1
 * stores a loaded cover image.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.bookshelf.BookmarkSyncManager;
import com.obletec.bplusc.database.model.BookmarkItem;
import com.obletec.bplusc.database.model.BookmarkList;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.login.BookmarkLoader;
import com.obletec.bplusc.login.BookmarkRequestType;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.listeningbook.TimeFormatter;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

final class RecentlyReadHandler extends Handler {
	final RecentlyReadMoreView owner;

	RecentlyReadHandler(RecentlyReadMoreView owner) {
		super();
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int baseMsgId = msg.what;
		// The status becomes text for comparison. String.valueOf on an int never returns null, so
		// status is never null here.
		String status = String.valueOf(msg.arg1);
		// A cancel set through LoadingCallback swallows exactly one message and then clears
		// itself, so the following reply is handled normally.
		if (owner.cancelled) {
			owner.hideLoading();
			owner.cancelled = false;
			return;
		} else if (status != null && status.equalsIgnoreCase("-1")) {
			// 网络不可用
			owner.hideLoading();
			Toast.makeText(owner.mParent,
					owner.mParent.getString(R.string.network_error_hint),
					Toast.LENGTH_LONG).show();
			if (!owner.hasData) {
				owner.showCancelView();
			}
			return;
		} else if (status != null && status.equalsIgnoreCase("7071")) {
			owner.hideLoading();
			if (!ErrorDialogHelper.isDialogShowing(owner.mParent)) {
				ErrorDialogHelper errorDialogHelper = new ErrorDialogHelper(
						owner.getContext());
				errorDialogHelper.showError(status,
						new ResendRequestCallback(this, baseMsgId));
			}
			return;
		}

		owner.hideLoading();
		// Together with the next branch, this lets only status 0 reach the switch, and only when
		// ErrorMessages also has a message for 0; for example arg1 = 3114 returns silently, and
		// arg1 = 500 shows its message if one exists.
		if (status != null && !status.equals("0") && !status.equals("3114")
				&& ErrorMessages.getMessage(status) != null) {
			// Show error message
			Toast.makeText(owner.mParent, ErrorMessages.getMessage(status),
					Toast.LENGTH_SHORT).show();
			return;
		} else if (status != null && status.equals("3114")
				|| status != null && ErrorMessages.getMessage(status) == null) {
			// 3114及没有提示信息的返回码不做处理
			return;
		}

		switch (baseMsgId) {
		case 37:
			if (!owner.cancelled) {
				if (status != null
						&& status.equals("0")) {
					ResponseDocument xmlDom = (ResponseDocument) msg.obj;
					if (xmlDom == null) {
						owner.hasData = false;
						Toast.makeText(owner.mParent,
								owner.mParent.getString(R.string.network_error_hint),
								Toast.LENGTH_LONG).show();
						return;
					}

					try {
						BookmarkLoader loader = new BookmarkLoader(xmlDom,
								BookmarkRequestType.GetNewBookmark,
								owner.mParent, owner.handler);

						// 取得所有的系统书签数据
						BookmarkList bookmarkList = loader
								.getBookmarkData();
						// 读取新加的总共项目数
						if(bookmarkList != null)
						{
							// Copied before filtering by type, so it can exceed the number of rows
							// shown.
							owner.totalCount = bookmarkList.totalCount;
							Logger.info("RecentlyReadMore", "loadingSystemBookmarkData mTotalCount:"+owner.totalCount);
						}
						
						ArrayList<BookInfo> bookInfoList = new ArrayList<BookInfo>();

						if (bookmarkList != null && bookmarkList.size() > 0) {
							new BookmarkSyncManager(owner.mParent).loadAllBookmarks(1);

							for (int i = 0; i < bookmarkList
									.size(); i++) {
								BookInfo bookInfo = new BookInfo();
								BookmarkItem bookmark = bookmarkList
										.get(i);

								// Deletes rely on this id, built as contentId|bookmarkId; content
								// "A1" and bookmark 7 give "A1|7".
								bookInfo.bookmarkId = String
										.valueOf(bookmark.contentId)
										+ "|"
										+ bookmark.mark.bookmarkId;
								bookInfo.contentType = String
										.valueOf(bookmark.contentType);
								bookInfo.bookName = bookmark.contentName;
								Logger.verbose("devuser",
										"bookmark.contentType = "
												+ bookmark.contentType);
								// 只展示听书类型的书签
								if (5 == bookmark.contentType) {
									// The position is in milliseconds: 125000 becomes 125 seconds
									// for the time shown after the chapter name, while the raw
									// value goes into chapterNum.
									int duration = (bookmark.mark.position) / 1000;
									bookInfo.bookmarkCode = String
											.valueOf(bookmark.mark.chapterName)
											+ "   "
											+ TimeFormatter
													.formatSeconds(duration);
									bookInfo.contentId = bookmark.contentId;
									bookInfo.chapterId = String
											.valueOf(bookmark.mark.chapterId);
									bookInfo.chapterNum = String
											.valueOf(bookmark.mark.position);
									bookInfo.bookmarkText = bookmark.bookmarkText;
									bookInfo.littleLogo = bookmark.smallLogo;
									bookInfo.bigLogo = bookmark.bigLogo;
									bookInfo.price = bookmark.price;
									bookInfoList.add(bookInfo);
								}
							}
							// Rows of any other content type are dropped, so a non-empty reply can
							// still give an empty adapter and the empty-history text.
							owner.adapter = new RecentlyReadAdapter(owner.mParent, bookInfoList);

						} else {
							owner.adapter = null;
						}
						loader.clearBookmarkData();
						Logger
								.error("RecentlyReadMore",
										"handleResult system bookmark return");
					} catch (Exception e) {
						e.printStackTrace();
						owner.hasData = false;
						Toast.makeText(owner.mParent,
								owner.mParent.getString(R.string.network_error_hint),
								Toast.LENGTH_LONG).show();
						return;
					} finally {
						// Releases the document both after success and on the exception path.
						if (xmlDom != null) {
							xmlDom.release();
						}
					}
					// Reached only when parsing completed without an exception.
					owner.contentLayout.setVisibility(View.VISIBLE);

					owner.hideCancelView();
					if (owner.adapter == null || owner.adapter.isEmpty()) {
						owner.emptyView.setVisibility(View.VISIBLE);
						owner.emptyView
								.setText(R.string.data_null_no_history);
					} else {
						owner.emptyView.setVisibility(View.GONE);
					}
					owner.listView.setAdapter(owner.adapter);
					// Set after any status-0 response that parses, even an empty one.
					owner.hasData = true;
				}
				// Skipped by the early returns for a null document or a parse failure.
				owner.setLoading(true);
			}
			break;
		case 38:
			if (status != null && status.equalsIgnoreCase("0")) {
				owner.refresh();
			}
			break;
		case 39:
			// 书签删除成功
			if (status != null && status.equals("0")) {
				owner.adapter = null;
				// Passing the null adapter empties the list, matching the empty-history state of
				// case 37.
				owner.listView.setAdapter(owner.adapter);
				owner.emptyView.setVisibility(View.VISIBLE);
				owner.emptyView.setText(R.string.data_null_no_history);
			}
			break;
		case 1: {
			// 加载图片
			try {
				Bundle data = msg.getData();
				Uri bookCoverUri = Uri.parse(data
						.getString("image_path"));
				// Stores the local file uri under the image's source uri in ImageCardView's cache,
				// then asks the adapter to redraw; a missing bundle key or a null adapter throws,
				// and the exception is only printed.
				ImageCardView.cacheUri(data.getString("image_uri"),
						bookCoverUri);

				owner.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		default:
			break;
		}
	}
}
