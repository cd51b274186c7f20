/*
 * Positive-button handler of the missing-file prompt. It closes the dialog first. If the user is
 * logged in, it writes the stored entry back to the download table and starts it again from
 * scratch. Otherwise it shows a toast and stops.
 */
package com.obletec.bplusc.fasciclemanagement;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.downloadmanager.DownloadUtils;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.melderio.client.dsxs.R;

/** 文件丢失后重新下载 */
final class DownloadConfirmListener implements View.OnClickListener {
    final FascicleDownloadView downloadView;
    private final CustomAlertDialog dialog;
    private final DownloadEntry downloadEntry;

    DownloadConfirmListener(FascicleDownloadView fascicleDownloadView, CustomAlertDialog dialog, DownloadEntry downloadEntry) {
        this.downloadView = fascicleDownloadView;
        this.dialog = dialog;
        this.downloadEntry = downloadEntry;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        // The returned instance is discarded; only the static isLoggedIn check below decides
        // whether the download goes ahead.
        LoginModel.peekInstance();
        if (!LoginModel.isLoggedIn()) {
            Toast.makeText(downloadView.activity, downloadView.activity.getResources().getString(R.string.can_not_download), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        DownloadEntry downloadData = downloadEntry;
        // The entry is marked non-resumable with zero retries so the file is fetched anew rather
        // than continued, and it is saved to the database before the start request is sent.
        downloadData.resumable = false;
        downloadData.retryCount = 0;
        downloadView.downloadDatabase.insertDownload(downloadEntry);
        DownloadUtils.getInstance();
        // Messages from this download are posted to the view's MessageHandler.
        DownloadUtils.startDownload(downloadView.activity, downloadEntry, downloadView.handler, 1);
    }
}
