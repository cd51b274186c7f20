/*
 * Handles a tap on a chapter row's action label or button area. The tapped view's tag, set to the
 * row position in FascicleAdapter.getView, is parsed into an index of the adapter's items, and the
 * entry there is read at click time. A starting or waiting task is paused through the adapter's
 * listener. A paused or failed task is resumed only when NetworkMonitor reports a connection;
 * otherwise a network error toast is shown. Finished and any other statuses do nothing.
 */
package com.obletec.bplusc.fasciclemanagement;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.melderio.client.dsxs.R;

/**
 * 章节项点击事件监听器
 *
 */
final class FascicleItemClickListener implements View.OnClickListener {
    
    /**
     * FascicleAdapter.
     */
    final FascicleAdapter owner;
    
    /**
     * Construct FascicleItemClickListener.
     * @param adapter FascicleAdapter
     */
    FascicleItemClickListener(final FascicleAdapter adapter) {
        this.owner = adapter;
    }
    
    @Override
    public final void onClick(final View v) {

        // 获取对应标签的章节任务
        DownloadEntry downloadInfo;
        // 章节索引
        int index = Integer.parseInt(v.getTag().toString());
        // The entry is read from items at click time, so its status reflects the latest updateItem
        // rather than the status at the time the row was filled.
        downloadInfo = (DownloadEntry) owner.items.get(index);
        // 状态标志
        final int status = downloadInfo.status;

        if (status == DownloadState.DOWNLOAD_STARTING.ordinal()
                || status == DownloadState.DOWNLOAD_WAIT.ordinal()) {
            // 暂停
            owner.listener.pauseTask(downloadInfo);
        } else if (status == DownloadState.DOWNLOAD_PAUSE.ordinal()
                || status == DownloadState.DOWNLOAD_FAIL.ordinal()) {
            // 开始/重试
            // 首先检查网络连接情况
            if (NetworkMonitor.getInstance(owner.context).isConnected()) {
                // 如果网络连接正常，继续
                owner.listener.resumeTask(downloadInfo);
            } else {
                Toast.makeText(
                    owner.context,
                    owner.context.getResources().getString(
                                    R.string.network_error_hint),
                                    Toast.LENGTH_SHORT).show();
            }
        } 
    }
    
}
