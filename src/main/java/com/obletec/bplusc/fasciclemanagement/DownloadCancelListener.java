/*
 * Implements the CancelListener callback by showing a short toast with the download-cancelled
 * string. It uses the owning view's context both to build the toast and to look up the string.
 */
package com.obletec.bplusc.fasciclemanagement;

import android.widget.Toast;

import com.obletec.bplusc.view.CancelListener;
import com.melderio.client.dsxs.R;

final class DownloadCancelListener implements CancelListener {
    final FascicleDownloadView downloadView;

    DownloadCancelListener(FascicleDownloadView fascicleDownloadView) {
        this.downloadView = fascicleDownloadView;
    }

    @Override
    public final void cancel() {
        Toast.makeText(downloadView.activity, downloadView.activity.getResources().getString(R.string.download_cancel), Toast.LENGTH_SHORT).show();
    }
}
