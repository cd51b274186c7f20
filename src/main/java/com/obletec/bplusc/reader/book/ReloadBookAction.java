/*
 * When connected, calls BookReader.dismissLoading and then reloads the book through
 * BookReader.loadBookData with an empty argument array; offline, it shows the network-error toast
 * and leaves loading untouched.
 */
package com.obletec.bplusc.reader.book;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.melderio.client.dsxs.R;

final class ReloadBookAction extends LoginTask {
  final BookReader reader;

  ReloadBookAction(BookReader bookReader) {
    reader = bookReader;
  }

  @Override
  public final void execute() {
    if (NetworkMonitor.getInstance(reader.activity).isConnected()) {
      BookReader.dismissLoading(reader);
      BookReader.loadBookData(reader, new Object[0]);
    } else {
      Toast.makeText(reader.activity, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
    }
  }
}
