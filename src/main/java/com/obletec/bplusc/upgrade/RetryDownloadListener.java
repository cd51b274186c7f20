/*
 * Handles the confirm (retry) button of the connect-error and file-error dialogs. It removes the
 * cancel-confirm dialog and whichever error dialog errorDialogId names, then repeats the
 * start-download steps of the other update listeners. Each early exit, on low space or a missing
 * URL, dismisses the alert itself before returning. Unlike the start and confirm listeners, it
 * does not log the user out.
 */
package com.obletec.bplusc.upgrade;

import android.os.Bundle;
import android.os.StatFs;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.StorageUtils;
import com.melderio.client.dsxs.R;

final class RetryDownloadListener implements View.OnClickListener {
    RetryDownloadListener(UpgradeDialog dialog, CustomAlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        UpgradeDialog activity = dialog;
        // removeDialog discards the managed dialog, so the next showDialog with id 2, 3 or 4 calls
        // onCreateDialog again and builds a fresh one.
        activity.removeDialog(2);
        // errorDialogId is written by onCreateDialog when it builds dialog 3 or 4; a value of 0
        // removes neither.
        if (dialog.errorDialogId == 3) {
            activity.removeDialog(3);
        }
        else if (dialog.errorDialogId == 4) {
            activity.removeDialog(4);
        }

        String url = ReaderPreferences.getUpdateUrl();
        if (UpgradeDialog.isSdCardMounted()){
            String apkPath = StorageUtils.getExternalStoragePath() + "/" + HttpUtils.hashString(url) + ".apk";
            StatFs stat = new StatFs(StorageUtils.getExternalStoragePath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long freeSize = availableBlocks * blockSize;
            
            // Same 5,242,880-byte limit as the other listeners; at or below it, the message dialog
            // is shown instead of starting the download.
            if (freeSize <= (long)(5 * 1024 * 1024)) {
                activity.showMessageDialog(activity.getString(R.string.no_free_space_alert));
                alertDialog.dismiss();
                return;
            }
            
            // Shows dialog 1, the progress dialog, which DownloadProgressReceiver then updates
            // from broadcasts.
            activity.showDialog(UpgradeDialog.TYPE_UPDATE_PROMPT);
            
            HttpUtils.deleteFile(StorageUtils.getExternalStoragePath() + "/com.melderio.client.dsxs/Books/_update.cfg");
            HttpUtils.deleteFile(apkPath);
            // A null URL only gets a toast; no request is sent.
            if (url == null) {
                Toast.makeText(activity, activity.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
                return;
			}

			DownloadContentPresenter dps = new DownloadContentPresenter(
					activity, null, DownloadAction.DOWNLOAD_UPDATE);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            dps.sendRequest(bundle);
        }
        else {
            activity.showMessageDialog(activity.getResources().getString(
                    R.string.no_sccard_alert));
        }
        this.alertDialog.dismiss();
    }

    final UpgradeDialog dialog;
    private final CustomAlertDialog alertDialog;
}
