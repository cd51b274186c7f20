/*
 * Listens for download broadcasts and updates the shelf from the DownloadEntry they carry. It
 * either reloads everything or updates that one entry.
 */
package com.obletec.bplusc.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;

/**
 * 广播接收事件监听类
 *
 */
final class DownloadReceiver extends BroadcastReceiver {

    DownloadReceiver(LocalBookShelf shelf) {
        super();
        this.shelf = shelf;
    }

    private final LocalBookShelf shelf;

    /**
     * 广播接口接收方法
     * @param intent Intent
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // The intent must carry extras, because getExtras is used without a null check. A missing
        // downloadData entry makes the receiver do nothing.
        DownloadEntry entry = (DownloadEntry) extras.getSerializable("downloadData");
        if (entry != null) {
            // For content types 2, 5 and 6, only finished downloads are handled, and progress
            // broadcasts are ignored.
            if ("2".equals(entry.contentType) || "5".equals(entry.contentType)
                    || "6".equals(entry.contentType)) {
                if (entry.status != DownloadState.DOWNLOAD_FINISH.ordinal()) {
                    return;
                }
            }

            // db_type 1 rebuilds the data and reloads the shelf. Any other value, including a
            // missing key (0), removes the entry from tempList before updating it in place.
            int dbType = extras.getInt("db_type", 0);
            // 数据库发生变化，需要刷新界面
            if (dbType == 1) {
                shelf.initData();
                shelf.reload();
            } else {
                shelf.removeFromTempList(entry);
                shelf.updateEntry(entry);
            }
        }
    }
}
