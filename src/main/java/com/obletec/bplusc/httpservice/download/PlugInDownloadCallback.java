/*
 * Runs a plugin download for each posted PlugInDownloadContent message while holding the
 * DownloadQueue lock, so one message at a time sets and uses the queue's shared fields (content,
 * callBack, downloadData, URL, sizes). It copies the request into those fields and makes a single
 * startDownload and transferStream attempt. It then reports the request back through
 * queue.notifyCallBack, unless the download was cancelled or deleted.
 */
package com.obletec.bplusc.httpservice.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.presenter.nativerequest.PlugInDownloadContent;
import com.melderio.client.dsxs.httpservice.aidl.ICallBack;

final class PlugInDownloadCallback implements Handler.Callback {

    final DownloadQueue queue;

    PlugInDownloadCallback(DownloadQueue queue) {
        this.queue = queue;
    }

    @Override
    public boolean handleMessage(Message msg) {

        synchronized (queue) {

            Bundle bundle = msg.getData();
            NativeRequest request = (NativeRequest) bundle.getSerializable("download");
            if (request == null || !(request instanceof PlugInDownloadContent)) {
                return false;
            }

            queue.content = (PlugInDownloadContent) request;
            queue.downloadType = queue.content.getRequestMsgType();
            queue.downloadData = queue.content.getmDownloadData();
            queue.callBack = (ICallBack) msg.obj;
            queue.fileExtension = queue.content.getCustomSuffix();
            // A blank size leaves totalLength at the value from the previous message.
            if (queue.downloadData.size != null && !"".equals(queue.downloadData.size)) {
                queue.totalLength = Long.parseLong(queue.downloadData.size);
            }
            queue.downloadUrl = queue.downloadData.sendUrl;

            // The loop body runs once, for i = 1. No network marks the item DOWNLOAD_PAUSE and
            // goes on to report it, and cancellation returns without reporting. A failed transfer
            // waits 4 seconds, then falls through to the report.
            for(int i = 1; i < 2; i++) {
                NetworkMonitor.getInstance(HttpUtils.getContext());
                if (NetworkMonitor.isAirplaneModeOn(HttpUtils.getContext()) ||
                        !NetworkMonitor.getInstance(HttpUtils.getContext()).isConnected()) {
                    queue.downloadData.status = DownloadState.DOWNLOAD_PAUSE.ordinal();
                    break;
                }
                if (queue.isCancelled(queue.downloadUrl)) {
                    return false;
                }
                if (queue.downloadUrl != null && queue.startDownload()) {
                    if (queue.transferStream()) {
                        if (queue.downloadType == DownloadAction.DOWNLOAD_DELETE) {
                            return false;
                        } else {
                            break;
                        }
                    }
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (queue.isCancelled(queue.downloadUrl)) {
                    return false;
                }
            }
            // Reached after success, a network pause or a failed attempt; the content carries the
            // updated downloadData to the callback.
            queue.content.setmDownloadData(queue.downloadData);
            queue.notifyCallBack(queue.content);
        }
        return false;
    }

}
