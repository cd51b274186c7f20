/*
 * Merges download broadcasts into the download manager's two lists. Each intent carries a
 * DownloadEntry under "downloadData", and the entry is dropped when it is null or when
 * DMView.shouldSkip accepts it. A finished entry that is not yet in the completed adapter goes to
 * the top of that adapter, after DMView.removeFromList when editIndex is not -1; a finished entry
 * that is already there ends handling. Every entry that passes these checks is then added to the
 * top of the start adapter or replaces its match there. Which list is redrawn depends on viewMode
 * and on whether currentViewTag equals DMView.firstRowTag.
 */
package com.obletec.bplusc.downloadmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;

/**
 * 下载广播接收类
 */
final class DMDownloadReceiver extends BroadcastReceiver {
    /**
     * 外部类对象
     */
    final DMView owner;

    /**
     * 构造器
     * @param view 外部类对象
     */
    DMDownloadReceiver(final DMView view) {
        super();
        this.owner = view;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final Bundle extras = intent.getExtras();
        final DownloadEntry dbTemp = (DownloadEntry) extras
                        .getSerializable("downloadData");
        if (dbTemp == null || DMView.shouldSkip(this.owner, dbTemp)) {
            return;
        }

        // 如果是下载完成的消息　把添加到下载完成列表中
        if (dbTemp.status == DownloadState.DOWNLOAD_FINISH.ordinal()) {
            // Membership is decided by the list's contains. A finished entry that was seen before
            // therefore returns here and leaves the start adapter untouched as well.
            if (this.owner.completedAdapter.getItems().contains(dbTemp)) {
                return;
            }

            if (this.owner.editIndex != -1) {
                DMView.removeFromList(this.owner, dbTemp);
            }
            
            // 将完成项添加到下载完成列表
            this.owner.completedAdapter.addItemToTop(dbTemp);

            //　如果当前管理的是下载完成列表, 并且在第一项时
            if (this.owner.viewMode == DMViewMode.COMPLETED_VIEW
                            && this.owner.currentViewTag.equals(DMView.firstRowTag(this.owner))) {
                // 刷新本地列表
                DMView.refreshCompletedList(this.owner);
            }

            if (this.owner.viewMode == DMViewMode.COMPLETED_VIEW) {
                this.owner.completedAdapter.refresh();
            }

        }

        if (this.owner.viewMode == DMViewMode.START_VIEW) {
            if (this.owner.currentViewTag.equals(DMView.firstRowTag(this.owner))) {
                DMView.refreshStartList(this.owner);
            }
        }

        // startAdapter更新下载列表内的下载对象
        if (this.owner.startAdapter.indexOfItem(dbTemp) == -1) {
            this.owner.startAdapter.addItemToTop(dbTemp);   
        } else {
            this.owner.startAdapter.updateItem(dbTemp);
        }
        
        if (this.owner.viewMode == DMViewMode.START_VIEW) {
            if (this.owner.startAdapter.getItems().size() == 0) {
                this.owner.showEmptyView();
            } else {
                DMView.refreshStartList(this.owner);
            }
        } else {
            this.owner.startAdapter.refresh();
        }

    }
}
