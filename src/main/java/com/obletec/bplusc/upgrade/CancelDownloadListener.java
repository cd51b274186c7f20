/*
 * Handles the confirm button of the cancel-download dialog. It deletes the partial download and
 * asks DownloadContentPresenter to pause all downloads. It then re-saves the "phone" store
 * position, sets RESULT_LATER, and closes both the alert and the UpgradeDialog activity. It reads
 * and writes apkPath and bookPath on the shared UpgradeDialog; DownloadProgressReceiver fills in
 * apkPath from each progress broadcast.
 */
package com.obletec.bplusc.upgrade;

import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtils;

final class CancelDownloadListener implements View.OnClickListener {
    CancelDownloadListener(UpgradeDialog dialog, CustomAlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {

        // apkPath stays null until a progress broadcast arrives, so before any broadcast this
        // first delete is skipped.
        if (dialog.apkPath != null && !"".equals(dialog.apkPath)) {
            HttpUtils.deleteFile(dialog.apkPath);
        }
        
        DownloadContentPresenter dps = new DownloadContentPresenter(dialog, null, DownloadAction.DOWNLOAD_ALL_PAUSE);
        dps.sendRequest((Bundle) null);
       
        Logger.error(dialog.TAG,"CM_Utility.getBookPath(): " + StorageUtils.getBooksDir());
        // The store position is read back, and "phone" is written and committed only when the
        // value already equals "phone"; any other value is left as it is.
        dialog.bookPath = ReaderPreferences.getStorePosition();
        if (dialog.bookPath.equals("phone")) {
            ReaderPreferences.setSettingStorePosition("phone");
            ReaderPreferences.commit();
        }
        Logger.error(dialog.TAG,"CM_Utility.getBookPath(): " + StorageUtils.getBooksDir());
        dialog.setResult(UpgradeDialog.RESULT_LATER);
        String url = ReaderPreferences.getUpdateUrl();
		// Rebuilds the update file name from HttpUtils.hashString of the update URL, the same call
		// the start listeners use. The folder depends on whether external storage is mounted: the
		// Books folder on external storage, otherwise the app's private data folder.
		String apkPath = UpgradeDialog.isSdCardMounted() ?
		        StorageUtils.getExternalStoragePath() + "/com.melderio.client.dsxs/Books/" + HttpUtils.hashString(url) + ".apk" :
	            "/data/data/com.melderio.client.dsxs/" + HttpUtils.hashString(url) + ".apk";
        HttpUtils.deleteFile(StorageUtils.getExternalStoragePath() + "/com.melderio.client.dsxs/Books/" + "/_update.cfg");
        HttpUtils.deleteFile(apkPath);
        this.alertDialog.dismiss();
        dialog.finish();
    }

    final UpgradeDialog dialog;
    private final CustomAlertDialog alertDialog;
}
