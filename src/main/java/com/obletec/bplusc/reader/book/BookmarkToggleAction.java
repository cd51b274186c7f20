/*
 * Toggles the current chapter's bookmark when the network is up, choosing delete or add from
 * bookmarkState.bookmarked and toasting the result. Nothing happens when no chapter is loaded. Any
 * exception from the bookmark calls is printed and swallowed, so no success toast appears in that
 * case.
 */
package com.obletec.bplusc.reader.book;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.melderio.client.dsxs.R;

final class BookmarkToggleAction extends LoginTask {
  final BookReader reader;

  BookmarkToggleAction(BookReader bookReader) {
    this.reader = bookReader;
  }

  @Override
  public final void execute() {
    if (!NetworkMonitor.getInstance(reader.activity).isConnected()) {
      // Uses the reader itself as the toast context with a short duration, unlike the sibling
      // actions.
      Toast.makeText(reader, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
      return;
    }
    try {
      if (reader.currentChapter != null) {
        if (reader.bookmarkState.bookmarked) {
          BookReader.deleteBookmark(reader);
          Toast.makeText(reader.activity, reader.activity.getString(R.string.delete_bookmark_sucess), Toast.LENGTH_SHORT).show();
        } else {
          BookReader.addBookmark(reader);
          Toast.makeText(reader.activity, reader.activity.getString(R.string.abstract_addbookmark_from_bs_successed), Toast.LENGTH_SHORT).show();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
