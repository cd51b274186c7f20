/*
 * Handles the update button of the first prompt built in UpgradeDialog.onCreate. On mounted
 * external storage with more than 5 MiB free, it opens the progress dialog, deletes the old config
 * file and APK, and sends a DOWNLOAD_UPDATE request with the stored update URL. Without a card or
 * without space, it shows a message dialog instead. On every path it then logs out through
 * LoginHelper when an instance exists and dismisses the prompt.
 */
package com.obletec.bplusc.upgrade;

import android.os.Bundle;
import android.os.StatFs;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.bookshelf.LoginHelper;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.StorageUtils;
import com.melderio.client.dsxs.R;

final class StartUpdateListener implements View.OnClickListener {
    StartUpdateListener(UpgradeDialog dialog, CustomAlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        String url = ReaderPreferences.getUpdateUrl();
        
        if (UpgradeDialog.isSdCardMounted()){
            // The target name comes from HttpUtils.hashString of the update URL, at the root of
            // external storage.
            String apkPath = StorageUtils.getExternalStoragePath() + "/" + HttpUtils.hashString(url) + ".apk";
            StatFs stat = new StatFs(StorageUtils.getExternalStoragePath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free space is available blocks times block size; 2000 blocks of 4096 bytes give
            // 8,192,000 bytes, which passes the check below.
            long freeSize = availableBlocks * blockSize;
            
            // The test is <= 5,242,880 bytes, so exactly 5 MiB free still shows the no-free-space
            // alert.
            if (freeSize <= (long)(5 * 1024 * 1024)) {
                dialog.showMessageDialog(dialog.getString(R.string.no_free_space_alert));
            } else {
                // Id 1 is DIALOG_DOWNLOAD, so this shows the progress dialog whose views
                // DownloadProgressReceiver fills in.
                dialog.showDialog(UpgradeDialog.TYPE_UPDATE_PROMPT);
                
                // Old files are removed before the request so the new download does not start
                // alongside them.
                HttpUtils.deleteFile(StorageUtils.getExternalStoragePath() + "/com.melderio.client.dsxs/Books/_update.cfg");
                HttpUtils.deleteFile(apkPath);
                // With a null URL the progress dialog is shown but only a toast follows; no
                // request is sent.
                if (url == null) {
                    Toast.makeText(dialog, dialog.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                } else {
                    DownloadContentPresenter dps = new DownloadContentPresenter(dialog,
                            null, DownloadAction.DOWNLOAD_UPDATE);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    dps.sendRequest(bundle);
                }
            }
        }
        else {
            dialog.showMessageDialog(dialog.getResources().getString(
                    R.string.no_sccard_alert));
        }
        // Reached on every branch above, so the user is logged out even when the download did not
        // start.
        if (LoginHelper.getInstance(dialog) != null)
        {
            LoginHelper.getInstance(dialog).logout();
        }
        this.alertDialog.dismiss();
    }

    final UpgradeDialog dialog;
    private final CustomAlertDialog alertDialog;
}
