/*
 * When connected, starts PresentBook with the book name and content id under the keys book_name
 * and book_id; offline, it only shows the long network-error toast.
 */
package com.obletec.bplusc.reader.book;

import android.content.Intent;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.PresentBook;
import com.melderio.client.dsxs.R;

final class OpenPresentBookAction extends LoginTask {
  final BookReader reader;

  OpenPresentBookAction(BookReader bookReader) {
    reader = bookReader;
  }

  @Override
  public final void execute() {
    if (NetworkMonitor.getInstance(reader.activity).isConnected()) {
      // The reader serves both as the Intent context and as the component that starts the
      // activity.
      Intent intent = new Intent(reader, PresentBook.class);
      intent.putExtra("book_name", reader.bookName);
      intent.putExtra("book_id", reader.contentId);
      reader.startActivity(intent);
    } else {
      Toast.makeText(reader, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
    }
  }
}
