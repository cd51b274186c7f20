/*
 * When connected, opens CommonWebPage on the URL that DisplayUtils.buildUrl builds from the fixed
 * argument 2 and the content id; offline, it shows the network-error toast.
 */
package com.obletec.bplusc.reader.book;

import android.content.Intent;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.paper.DisplayUtils;
import com.obletec.bplusc.web.CommonWebPage;
import com.melderio.client.dsxs.R;

final class OpenWebPageAction extends LoginTask {
  final BookReader reader;

  OpenWebPageAction(BookReader bookReader) {
    reader = bookReader;
  }

  @Override
  public final void execute() {
    if (NetworkMonitor.getInstance(reader.activity).isConnected()) {
      // The Intent is built on the static BookReader.appContext, while the start goes through the
      // reader activity.
      Intent intent = new Intent(BookReader.appContext, CommonWebPage.class);
      intent.putExtra("URL", DisplayUtils.buildUrl(2, reader.contentId));
      reader.startActivity(intent);
    } else {
      Toast.makeText(reader.activity, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
    }
  }
}
