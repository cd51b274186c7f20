/*
 * Applies download broadcasts to the chapter list. It reads the serialized DownloadEntry extra
 * under "downloadData", then either reloads the whole list from the database or updates one
 * adapter row.
 */
package com.obletec.bplusc.fasciclemanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;

/** 接收和处理下载时发出的广播信息 */
final class DownloadReceiver extends BroadcastReceiver {
    final FascicleDownloadView downloadView;

    DownloadReceiver(FascicleDownloadView fascicleDownloadView) {
        this.downloadView = fascicleDownloadView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        DownloadEntry downloadInfo = (DownloadEntry) bundle.getSerializable("downloadData");
        // Entries for a different book are ignored, while an entry with a null contentId is still
        // accepted. A finished download triggers a full reload, and any other status only
        // refreshes the matching row.
        if (downloadInfo != null
                && ((downloadInfo.contentId == null) || downloadInfo.contentId.equals(downloadView.downloadData.contentId))) {
            if (downloadInfo.status == DownloadState.DOWNLOAD_FINISH.ordinal()) {
                downloadView.reload();
            } else {
                downloadView.adapter.updateItem(downloadInfo);
            }
        }
    }
}
