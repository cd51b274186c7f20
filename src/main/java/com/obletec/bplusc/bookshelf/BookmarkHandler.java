/*
 * Handles the main-thread replies to BookmarkManager's bookmark requests, turning result codes
 * into toasts, an error dialog or a local bookmark-ID update. The owner's ignoreResult flag gates
 * the user feedback: when it is false, the next reply only resets it to true and shows nothing.
 * The toast for code 3125 is the one exception. For what 4, the database update still runs. The
 * owner's contentId names the local row that a successful what 4 reply updates.
 */
package com.obletec.bplusc.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.model.BookmarkEntry;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.content.ResponseConverter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

final class BookmarkHandler extends Handler {
	final BookmarkManager owner;

	BookmarkHandler(BookmarkManager owner) {
		super();
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		int command = msg.what;
		String resultCode = String.valueOf(msg.arg1);
		
		if (command == 4) {
			ResponseDocument rspDoc = (ResponseDocument) msg.obj;

			if (StringUtils.parseInt(resultCode, -1) == 0) {
				BookmarkDatabase bmDatabase = BookmarkDatabase.getInstance(owner.context);
				// The entry is read before updateBookmarkId runs, so the exists toast reflects
				// whether the row already held a non-empty bookmark ID before this reply.
				BookmarkEntry bookmarkEntry = bmDatabase
						.getBookmark(owner.contentId);

				// Resetting the flag here means the check after this block sees true and enters
				// the command switch, which has no case for 4, so nothing more is shown.
				if (!owner.ignoreResult) {
					owner.ignoreResult = true;
				} else {
					if (bookmarkEntry != null
							&& bookmarkEntry.bookmarkId != null
							&& !"".equals(bookmarkEntry.bookmarkId)) {
						Toast
								.makeText(
										owner.context,
										owner.context
												.getString(R.string.abstract_addshelfbookmark_has_exist),
										Toast.LENGTH_SHORT).show();
					} else {
						Toast
								.makeText(
										owner.context,
										owner.context
												.getString(R.string.abstract_addshelfbookmark_from_bs_successed),
										Toast.LENGTH_SHORT).show();
					}
				}
				// Runs whether or not a toast was shown. The converted response text is stored as
				// the bookmark ID for the owner's current contentId, then the document is
				// released.
				if (rspDoc != null) {
					String bookmarkId = ResponseConverter.init().convert(rspDoc)
							.toText();
					BookmarkDatabase.getInstance(owner.context).updateBookmarkId(owner.contentId,
							bookmarkId);
					rspDoc.release();
				}
			} else {
				// This toast sits before the ignoreResult check, so it appears even for replies
				// whose other feedback is suppressed.
				if (StringUtils.parseInt(resultCode, -1) == 3125) {
					
					Toast.makeText(owner.context, owner.context.getString(R.string.max_bookmark),
							Toast.LENGTH_SHORT).show();
				}

				if (!owner.ignoreResult) {
					owner.ignoreResult = true;
				} else {
					switch (StringUtils.parseInt(resultCode,
							-1)) {
					case -1:
					case 7071:
						// Only one error dialog is shown at a time; a failing reply that arrives
						// while one is open gets no dialog.
						if (!ErrorDialogHelper.isDialogShowing(owner.context)) {
							new ErrorDialogHelper(owner.context).showError(
									resultCode, new ResendCallback(owner));
						}
						break;
					case 3124:
						Toast
								.makeText(
										owner.context,
										owner.context
												.getString(R.string.abstract_addshelfbookmark_has_exist),
										Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
		}

		// For every command other than 4, this is the only gate: a false flag is reset and the
		// reply is dropped without a toast.
		if (!owner.ignoreResult) {
			owner.ignoreResult = true;
			return;
		} else {
			switch (command) {
			// Commands 38, 97 and 99 share the same delete toasts, picked by whether the result
			// code is "0".
			case 38:
				if ("0".equals(resultCode)) {
					Toast
							.makeText(
									owner.context,
									owner.context
											.getString(R.string.abstract_deleteshelfbookmark_from_bs_successed),
									Toast.LENGTH_SHORT).show();
				} else {
					Toast
							.makeText(
									owner.context,
									owner.context
											.getString(R.string.abstract_deleteshelfbookmark_from_bs_failed),
									Toast.LENGTH_SHORT).show();
				}
				break;
			case 97:
				if ("0".equals(resultCode)) {
					Toast
							.makeText(
									owner.context,
									owner.context
											.getString(R.string.abstract_deleteshelfbookmark_from_bs_successed),
									Toast.LENGTH_SHORT).show();
				} else {
					Toast
							.makeText(
									owner.context,
									owner.context
											.getString(R.string.abstract_deleteshelfbookmark_from_bs_failed),
									Toast.LENGTH_SHORT).show();
				}
				break;
			case 99:
				if ("0".equals(resultCode)) {
					Toast
							.makeText(
									owner.context,
									owner.context
											.getString(R.string.abstract_deleteshelfbookmark_from_bs_successed),
									Toast.LENGTH_SHORT).show();
				} else {
					Toast
							.makeText(
									owner.context,
									owner.context
											.getString(R.string.abstract_deleteshelfbookmark_from_bs_failed),
									Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
}
