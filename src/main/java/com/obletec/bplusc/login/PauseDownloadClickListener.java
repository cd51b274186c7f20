/*
 * Cancel button of OfflineDownloadAlert: it asks DownloadContentPresenter to pause every download
 * with a DOWNLOAD_ALL_PAUSE request and no bundle, then closes the alert. The byte-taking
 * constructor only forwards to the private one.
 */
package com.obletec.bplusc.login;

import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.DownloadContentPresenter;

/**
 * 暂停下载.
 *  
 */
final class PauseDownloadClickListener implements View.OnClickListener {
  final OfflineDownloadAlert offlineAlert;

  private PauseDownloadClickListener(OfflineDownloadAlert offlineAlert) {
    super();
    this.offlineAlert = offlineAlert;
  }

  PauseDownloadClickListener(OfflineDownloadAlert offlineAlert, byte b) {
    this(offlineAlert);
  }

  @Override
  public final void onClick(View v) {
    new DownloadContentPresenter(offlineAlert, null, DownloadAction.DOWNLOAD_ALL_PAUSE)
      .sendRequest((Bundle) null);
    offlineAlert.finish();
  }
}
