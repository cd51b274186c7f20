/*
 * Handles clicks on a row's status text in DownloadAdapter. The row position comes from the view's
 * tag, which getView sets on every bind, and the entry is read straight from the adapter's items.
 * A downloading or waiting entry is paused through the adapter's actionListener. A paused or
 * failed one is resumed unless airplane mode is on, in which case a short toast is shown instead.
 * Any other state does nothing, and actionListener must be set before a click.
 */
package com.obletec.bplusc.downloadmanager;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.melderio.client.dsxs.R;

final class DownloadItemButtonListener implements View.OnClickListener {
    final DownloadAdapter adapter;

    DownloadItemButtonListener(DownloadAdapter downloadAdapter) {
        this.adapter = downloadAdapter;
    }

    public final void onClick(View v) {
        int downloadEntryPosition = Integer.parseInt(v.getTag().toString());
        DownloadEntry clickDownloadEntry = (DownloadEntry) this.adapter.items.get(downloadEntryPosition);

        int downloadState = clickDownloadEntry.status;

        // 下载中或者等待中状态，则暂停下载
        if (downloadState == DownloadState.DOWNLOAD_STARTING.ordinal()
            || downloadState == DownloadState.DOWNLOAD_WAIT.ordinal()) {
            this.adapter.actionListener.pauseTask(clickDownloadEntry);
        } else if (downloadState == DownloadState.DOWNLOAD_PAUSE.ordinal()
            || downloadState == DownloadState.DOWNLOAD_FAIL.ordinal()) {
            NetworkMonitor.getInstance(this.adapter.context);
            if (NetworkMonitor.isAirplaneModeOn(this.adapter.context)) {
                Toast toast = Toast.makeText(this.adapter.context, adapter.context.getResources().getString(R.string.network_error_hint), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                this.adapter.actionListener.resumeTask(clickDownloadEntry);
            }
        }
    }
}
