/*
 * When connected, opens RecommendBook with the book name, content id and current chapter id;
 * offline, it shows the long network-error toast.
 */
package com.obletec.bplusc.reader.book;

import android.content.Intent;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.RecommendBook;
import com.melderio.client.dsxs.R;

final class OpenRecommendAction extends LoginTask {
  final BookReader reader;

  OpenRecommendAction(BookReader bookReader) {
    reader = bookReader;
  }

  @Override
  public final void execute() {
    if (NetworkMonitor.getInstance(reader.activity).isConnected()) {
      Intent intent = new Intent(reader, RecommendBook.class);
      intent.putExtra("BOOKNAME_TAG", reader.bookName);
      intent.putExtra("CONTENT_ID_TAG", reader.contentId);
      // Requires currentChapter to be non-null, otherwise getChapterID throws here.
      intent.putExtra("CHAPTER_ID_TAG", reader.currentChapter.getChapterID());
      reader.startActivity(intent);
    } else {
      Toast.makeText(reader.activity, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
    }
  }
}
