/*
 * Calls reader.openPanel only when NetworkMonitor reports a connection; otherwise the long
 * network-error toast appears and no panel opens.
 */
package com.obletec.bplusc.reader.book;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.melderio.client.dsxs.R;

final class PageRefreshAction extends LoginTask {
  final BookReader reader;

  PageRefreshAction(BookReader bookReader) {
    reader = bookReader;
  }

  @Override
  public final void execute() {
    if (NetworkMonitor.getInstance(reader.activity).isConnected()) {
      reader.openPanel();
    } else {
      Toast.makeText(reader.activity, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
    }
  }
}
