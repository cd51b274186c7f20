/*
 * When connected, shows the ReaderBottomBarScoring dialog for the content id through the reader's
 * support fragment manager, under the tag BookReader; offline, it shows the long network-error
 * toast instead.
 */
package com.obletec.bplusc.reader.book;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ReaderBottomBarScoring;
import com.melderio.client.dsxs.R;

final class ScoringAction extends LoginTask {
  final BookReader reader;

  ScoringAction(BookReader bookReader) {
    reader = bookReader;
  }

  @Override
  public final void execute() {
    if (NetworkMonitor.getInstance(reader.activity).isConnected()) {
      ReaderBottomBarScoring readerBottomBarScoring = ReaderBottomBarScoring.newInstance(reader.contentId);
      readerBottomBarScoring.showDialog(reader.getSupportFragmentManager(), "BookReader");
    } else {
      Toast.makeText(reader, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
    }
  }
}
