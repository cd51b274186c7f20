/*
 * Receives the update's download-progress broadcasts, registered by UpgradeDialog.onCreate. It
 * turns each DownloadEntry into progress-bar, size and percent updates on the shared UpgradeDialog
 * fields. It also copies the entry's path into apkPath for the cancel and cleanup paths. Depending
 * on the status, it installs the APK, shows the file-error dialog, or deletes the file and
 * finishes the activity. Broadcasts are ignored until the progress dialog has been built, because
 * sizeText is only set in onCreateDialog.
 */
package com.obletec.bplusc.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtils;
import com.melderio.client.dsxs.R;

import java.math.BigDecimal;

final class DownloadProgressReceiver extends BroadcastReceiver {

    final UpgradeDialog dialog;
    DownloadProgressReceiver(UpgradeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {

        // sizeText is set only when onCreateDialog builds the download dialog, so broadcasts that
        // arrive earlier are dropped here.
        if (dialog.sizeText == null) {
    		return;
    	}        
        Bundle extras = intent.getExtras();
        DownloadEntry down = (DownloadEntry) extras.getSerializable("downloadData");
        // An entry with status 1 ends the handling here, before any field or view is touched.
        if (down.status == 1) {
            return;
        }
        
        dialog.apkPath = down.path;
        long totalSize = 0;
        // A null or empty size leaves totalSize at 0, which forces progress to 0 below.
        if (down.size != null && !"".equals(down.size)) {
            totalSize = Long.parseLong(down.size);
        }
        long downSize = down.downloadSize;
        String sizeString = String.valueOf(downSize);
        // Byte counts become MiB by dividing by 1,048,576, then are rounded half-up to two places;
        // 5,767,168 bytes give 5.5.
        Double downSizeM = Double.valueOf(sizeString) / (1024 * 1024);
        String totalString = String.valueOf(totalSize);
        Double totalSizeM = Double.valueOf(totalString) / (1024 * 1024);
        double downM = downSizeM;
        double totalM = totalSizeM;
        
        downM = new BigDecimal(downM).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        totalM = new BigDecimal(totalM).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        if (downSize == 0 || totalSize == 0) {
            dialog.progress = 0;
        } else {
        	// Percent uses integer division after multiplying by 100: 5,242,880 of 10,485,760
        	// bytes gives 50. A downloaded size larger than the total gives a value over 100.
        	long result = downSize * 100 / totalSize;
        	dialog.progress = (int)result;
        }
        
        if (dialog.progress <= 100) {
        	// With no progress bar, the file is deleted, the progress dialog is dropped, and the
        	// activity finishes with RESULT_LATER.
        	if (dialog.progressBar == null) {
        	    HttpUtils.deleteFile(dialog.apkPath);
        		dialog.removeDialog(UpgradeDialog.TYPE_UPDATE_PROMPT);
                Logger.error(dialog.TAG,"CM_Utility.getBookPath(): " + StorageUtils.getBooksDir());
                dialog.bookPath = ReaderPreferences.getStorePosition();
                if (dialog.bookPath.equals("phone")) {
                    ReaderPreferences.setSettingStorePosition("phone");
                    ReaderPreferences.commit();
                }
                Logger.error(dialog.TAG,"CM_Utility.getBookPath(): " + StorageUtils.getBooksDir());
                dialog.setResult(UpgradeDialog.RESULT_LATER);
                dialog.finish();
            } else {
                dialog.progressBar.setProgress(dialog.progress);
            }
        }
        // RESULT_INSTALLED is 4, the same id as DIALOG_FILE_ERROR, so a value over 100 removes the
        // progress dialog and shows the file-error dialog.
        if (dialog.progress > 100) {
            HttpUtils.deleteFile(dialog.apkPath);
            dialog.removeDialog(UpgradeDialog.TYPE_UPDATE_PROMPT);
            dialog.showDialog(UpgradeDialog.RESULT_INSTALLED);
        }
        
        // For the 50% example above, the texts read "5.0M/10.0M   " and "50%".
        String dowm = downM + "M/" + totalM + "M   ";
        dialog.sizeText.setText(dowm);
        dowm = dialog.progress + "%";
        dialog.percentText.setText(dowm);
        
        switch (down.status) {
        case 1:
            HttpUtils.deleteFile(dialog.apkPath);
            break;
        case 3:
            // Status 3 hands the entry's path to installApk, then re-saves the "phone" store
            // position as the other exit paths do.
            String apkPath = down.path;
            if (apkPath != null) {
                dialog.installApk(apkPath);
                Logger.error(dialog.TAG,"CM_Utility.getBookPath(): " + StorageUtils.getBooksDir());
                dialog.bookPath = ReaderPreferences.getStorePosition();
                if (dialog.bookPath.equals("phone")) {
                    ReaderPreferences.setSettingStorePosition("phone");
                    ReaderPreferences.commit();
                }
                Logger.error(dialog.TAG,"CM_Utility.getBookPath(): " + StorageUtils.getBooksDir());
            }
            break;
        case 4:
            // Status 4 removes the progress dialog and shows dialog 4, the file-error dialog,
            // whose confirm button runs RetryDownloadListener.
            HttpUtils.deleteFile(dialog.apkPath);
               
            dialog.removeDialog(UpgradeDialog.TYPE_UPDATE_PROMPT);
            dialog.showDialog(4);
            
            break;
        case 6:
        	// Status 6 deletes the file, shows the no-free-space toast, and closes the activity
        	// with RESULT_LATER.
        	HttpUtils.deleteFile(dialog.apkPath);
        	
        	Toast.makeText(dialog, dialog.getString(R.string.no_free_space_alert), Toast.LENGTH_SHORT).show();
            dialog.removeDialog(UpgradeDialog.TYPE_UPDATE_PROMPT);
            Logger.error(dialog.TAG,"CM_Utility.getBookPath(): " + StorageUtils.getBooksDir());
            dialog.bookPath = ReaderPreferences.getStorePosition();
            if (dialog.bookPath.equals("phone")) {
                ReaderPreferences.setSettingStorePosition("phone");
                ReaderPreferences.commit();
            }
            Logger.error(dialog.TAG,"CM_Utility.getBookPath(): " + StorageUtils.getBooksDir());
            dialog.setResult(UpgradeDialog.RESULT_LATER);
            dialog.finish();
            break;
        default:
            break;
        }        

    }
}
