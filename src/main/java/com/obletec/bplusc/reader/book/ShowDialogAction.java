/*
 * When connected, shows a ShareDialog for the current book and chapter. A new dialog is created
 * only if none exists or the previous one is no longer showing, so repeated calls never open two
 * at once. Offline, it shows the long network-error toast.
 */
package com.obletec.bplusc.reader.book;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.melderio.client.dsxs.R;

final class ShowDialogAction extends LoginTask {
  final BookReader reader;

  ShowDialogAction(BookReader bookReader) {
    reader = bookReader;
  }

  @Override
  public final void execute() {
    if (!NetworkMonitor.getInstance(reader.activity).isConnected()) {
      Toast.makeText(reader, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
    } else if ((reader.shareDialog == null) || !reader.shareDialog.isShowing()) {
      reader.shareDialog = new ShareDialog(reader, Boolean.valueOf(false),
          reader.contentId, null, reader.bookName, reader.chapterId, reader.chapterName, "1");
      reader.shareDialog.show();
    }
  }
}
