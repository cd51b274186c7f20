/*
 * Runs on a download Handler's thread and carries out one content download per message. It loads a
 * downloadContent request into the shared fields of HttpDownloadQueue, makes up to two chunk and
 * response attempts through that queue, and sends the request back through queue.sendRequest with
 * its final status. Three special message codes skip the download and only notify and reset state.
 * The queue's request, url, downloadType and downloadData fields hold scratch state for the
 * current message and are cleared after it is handled, except on the all-paused path.
 */
package com.obletec.bplusc.httpservice.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;
import com.obletec.bplusc.util.Logger;

final class DownloadQueueCallback implements Handler.Callback {

    final HttpDownloadQueue queue;

    DownloadQueueCallback(HttpDownloadQueue queue) {
        this.queue = queue;
    }

    /**
     * Returning false lets the owning Handler also run its own handleMessage, as Handler.Callback
     * defines; only the all-paused path returns true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Logger.error("devtrace_9","handleMessage msg what is " +msg.what);
        switch (msg.what) {
            // Each of these codes clears the four shared fields so the next message starts clean;
            // 999999 also resets allPaused and forwards the same code to replyHandler.
            case 777777:
                HttpDownloadQueue.notifyQueueEmpty();
                queue.downloadData = null;
                queue.request =null;
                queue.url = null;
                queue.downloadType = null;
                return false;
            case 888888:
                HttpDownloadQueue.notifyCurrentAllDeleted();
                queue.downloadData = null;
                queue.request =null;
                queue.url = null;
                queue.downloadType = null;
                return false;
            case 999999:
                HttpDownloadQueue.allPaused = false;
                queue.replyHandler.sendEmptyMessage(999999);
                queue.downloadData = null;
                queue.request =null;
                queue.url = null;
                queue.downloadType = null;
                return false;
            default:
                break;
        }
        Bundle bundle = msg.getData();
        NativeRequest request = (NativeRequest) bundle.getSerializable("download");
        // Anything other than a downloadContent under the "download" key is dropped before any
        // shared field is touched.
        if (request == null || !(request instanceof downloadContent)) {
            return false;
        }

        queue.request = (downloadContent) request;

        queue.downloadType = queue.request.getRequestMsgType();
        queue.downloadData = queue.request.getmDownloadData();

        // Update downloads take their size from stored config, defaulting to 0 when blank. Other
        // types parse downloadData.size, and a blank size leaves totalSize at the value the
        // previous message set.
        if (queue.downloadType == DownloadAction.DOWNLOAD_UPDATE) {
            String totalSize = queue.getConfigValue(UpdateConfigKey.UPDATE_FILE_TOTAL_SIZE.toString());
            if (totalSize != null && !"".equals(totalSize)) {
                queue.totalSize = Long.parseLong(totalSize);
            } else {
                queue.totalSize = 0;
            }
        } else {
            if (queue.downloadData.size != null && !"".equals(queue.downloadData.size)) {
                queue.totalSize = Long.parseLong(queue.downloadData.size);
            }
        }
        Logger.error("devtrace", "downloadqueue contentid " +queue.downloadData.contentId);

        // Fascicle starts compute the next URL and write it back into downloadData, so the request
        // sent back later carries it.
        if (queue.downloadType == DownloadAction.DOWNLOAD_START_FASCICLE) {
            queue.url = queue.findNextFascicleUrl();
            queue.downloadData.sendUrl = queue.url;
        } else {
            queue.url = queue.downloadData.sendUrl;
        }

        if (queue.downloadData.status != DownloadState.DOWNLOAD_STARTING.ordinal()) {
            queue.downloadData.status = DownloadState.DOWNLOAD_STARTING.ordinal();
        }

        // While everything is paused no attempt is made: the URL is removed, the request becomes a
        // pause with status 1 and is sent back, and the shared fields stay set.
        if (HttpDownloadQueue.allPaused) {
            queue.removeUrl(queue.downloadData.sendUrl);
            queue.request.setmDownloadType(DownloadAction.DOWNLOAD_PAUSE);
            queue.downloadData.status = 1;
            queue.request.setmDownloadData(queue.downloadData);
            queue.sendRequest(queue.request);
            return true;
        }

        // At most two attempts are made. No network marks the item DOWNLOAD_FAIL and stops the
        // loop, and a delete request returns without reporting. A successful chunk plus response
        // ends the loop, while a failed one waits 3 seconds before the second try.
        for (int i = 0; i < 2; i++) {
            NetworkMonitor.getInstance(HttpUtils.getContext());
            if (NetworkMonitor.isAirplaneModeOn(HttpUtils.getContext()) ||
                    !NetworkMonitor.getInstance(HttpUtils.getContext()).isConnected()) {
                queue.downloadData.status = DownloadState.DOWNLOAD_FAIL.ordinal();
                break;
            }

            if (queue.isDeleteRequested()) {
                return false;
            }

            if (queue.url != null && queue.downloadChunk()) {
                if (queue.processResponse()) {
                    if (queue.downloadType == DownloadAction.DOWNLOAD_DELETE) {
                        return false;
                    } else {
                        break;
                    }
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (queue.isDeleteRequested()) {
                return false;
            }
        }

        // Reached after success, after a network failure or after two failed attempts; the request
        // goes back with whatever status downloadData now holds, then the scratch fields are
        // cleared.
        queue.request.setmDownloadData(queue.downloadData);
        queue.sendRequest(queue.request);

        queue.downloadData = null;
        queue.request =null;
        queue.url = null;
        queue.downloadType = null;
        return false;
    }

}
