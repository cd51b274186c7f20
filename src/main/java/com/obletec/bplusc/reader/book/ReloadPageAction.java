/*
 * Same network gate as ReloadBookAction, but after BookReader.dismissLoading it calls
 * BookReader.loadPage with true; offline, only the long network-error toast shows.
 */
package com.obletec.bplusc.reader.book;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.melderio.client.dsxs.R;

final class ReloadPageAction extends LoginTask {
  final BookReader reader;

  ReloadPageAction(BookReader bookReader) {
    reader = bookReader;
  }

  @Override
  public final void execute() {
    if (NetworkMonitor.getInstance(reader.activity).isConnected()) {
      BookReader.dismissLoading(reader);
      BookReader.loadPage(reader, true);
    } else {
      Toast.makeText(reader.activity, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
    }
  }
}
