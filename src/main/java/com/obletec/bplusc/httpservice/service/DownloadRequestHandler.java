/*
 * Prepares incoming download requests for DownloadContentService before they reach the download
 * queue. It reads the downloadContent request from the message and skips downloads already
 * finished on disk. Otherwise it updates the database and notification according to the action,
 * then enqueues the request on HttpDownloadQueue with the service's download callback. The entry
 * placed back into the request with setmDownloadData is the one the queue receives. The method
 * always returns false, so the message is still passed on for further handling.
 */
package com.obletec.bplusc.httpservice.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.database.model.FascicleItem;
import com.obletec.bplusc.httpservice.download.HttpDownloadQueue;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;
import com.obletec.bplusc.util.Logger;

import java.io.File;
import java.util.List;

final class DownloadRequestHandler implements Handler.Callback {

    final DownloadContentService service;

    /**
     * @param service
     *            the outer class
     */
    DownloadRequestHandler(DownloadContentService service) {
        this.service = service;
    }

    /**
     * 处理消息的回调接口
     * 
     * @param msg
     *            Message对象，用于封装消息
     * @return  true表示后续的消息外部消息处理函数不处理，false为正常， 后续的消息会发送到外部实现的函数。
     */
    @Override
    public final boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // Requests are read from the key download_req; a message without one is passed on
        // untouched and nothing is queued.
        downloadContent req = (downloadContent) bundle.getSerializable("download_req");
        if (null == req || !(req instanceof downloadContent)) {
            return false;
        }
        DownloadEntry dataEntry = req.getmDownloadData();
        DownloadAction action = req.getRequestMsgType();
        DownloadEntry storedEntry = null;
        // Update, pause-all and fascicle-start requests skip the finished-download shortcut; all
        // others look up the stored row by contentId and chapterId.
        if (action != DownloadAction.DOWNLOAD_UPDATE
                && action != DownloadAction.DOWNLOAD_ALL_PAUSE && action != DownloadAction.DOWNLOAD_START_FASCICLE) {
            storedEntry = service.downloadDao.queryDownloadByContentAndChapter(dataEntry.contentId, dataEntry.chapterId);
            if (storedEntry != null) {
                String localPath = storedEntry.path;
                if (localPath != null) {
                    File file = new File(localPath);
                    // Both conditions are needed: a finished row whose file is gone goes through
                    // the switch again, as does a row whose file exists but is not finished.
                    if (file.exists()
                            && storedEntry.status == DownloadState.DOWNLOAD_FINISH.ordinal()) {
                        Bundle extras = new Bundle();
                        storedEntry.saved = true;
                        extras.putSerializable("downloadData", storedEntry);
                        // A finished download is reported as started with the stored entry and is
                        // not enqueued again.
                        service.sendDownloadBroadcast(extras, DownloadAction.DOWNLOAD_START);
                        return false;
                    }
                }
            }
        }
        switch (req.getRequestMsgType()) {
        case DOWNLOAD_START:
            dataEntry.status = DownloadState.DOWNLOAD_STARTING.ordinal();
            // Only a new download is inserted and broadcast with db_type 1; an existing row lends
            // its id and is marked saved if it was not.
            if (null == storedEntry) {
                dataEntry.saved = true;
                dataEntry.id = (int) service.downloadDao.insertDownload(dataEntry);
                Bundle extras = new Bundle();
                extras.putInt("db_type", 1);
                extras.putSerializable("downloadData", dataEntry);
                Logger.error("dev_8", "insert DB and start downloadContent ! download status is " + dataEntry.status
                        + " chapterName is " + dataEntry.chapterName);
                service.sendDownloadBroadcast(extras, DownloadAction.DOWNLOAD_START);
            } else {
                if(!storedEntry.saved){
                    //取出来的没保存过，更新一下
                    storedEntry.saved = true;
                    service.downloadDao.updateDownload(storedEntry);
                }
                dataEntry.id = storedEntry.id;
            }
            // The status is set to 0 after the insert, so the inserted row holds STARTING while
            // the queued entry and notification carry 0.
            dataEntry.status = 0;
            req.setmDownloadData(dataEntry);
            service.updateDownloadNotification(dataEntry);
            break;

        case DOWNLOAD_PAUSE:
            dataEntry.status = DownloadState.DOWNLOAD_PAUSE.ordinal();
            service.updateDownloadNotification(dataEntry);
            break;

        case DOWNLOAD_UPDATE:
            dataEntry.status = 0;
            // Update requests get the same constant id every time, derived from the string hash,
            // and touch no database row here.
            dataEntry.id = -("update").hashCode();
            req.setmDownloadData(dataEntry);
            break;
            
        case DOWNLOAD_START_FASCICLE:
            {
                // An entry not yet saved replaces any fascicles previously stored for its content.
                if (!dataEntry.saved) {
                    service.downloadDao.deleteFasciclesByContentId(dataEntry.contentId);
                }
                DownloadEntry downloadEntry = service.downloadDao.queryDownloadByContentId(
                        dataEntry.contentId);
                if (downloadEntry != null) {
                    List<FascicleItem> incomingFascicles = dataEntry.fascicles;
                    List<FascicleItem> storedFascicles = downloadEntry.fascicles;
                    // Merge by fascicleId: each incoming fascicle missing from the stored list is
                    // inserted with the content id and appended, so a repeated id later in the
                    // incoming list is skipped too. Example: stored ids a,b and incoming b,c,c
                    // insert only c, giving a,b,c.
                    for (FascicleItem fascicle : incomingFascicles) {
                        boolean isExist = false;
                        String id = fascicle.fascicleId;
                        for (FascicleItem stored : storedFascicles) {
                            if (stored.fascicleId.equals(id)) {
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            fascicle.contentId = dataEntry.contentId;
                            service.downloadDao.insertFascicle(fascicle);
                            storedFascicles.add(fascicle);
                        }
                    }
                    downloadEntry.fascicles = storedFascicles;
                    // The stored entry is queued with the incoming groupId; its other fields come
                    // from the database.
                    downloadEntry.groupId = dataEntry.groupId;
                    req.setmDownloadData(downloadEntry);
                } else {
                    // Content with no stored row gets its save path built, then is inserted
                    // together with its fascicles and takes the new row id.
                    dataEntry.path = DownloadContentService.buildSavePath(dataEntry);
                    dataEntry.saved = true;
                    dataEntry.id = (int) service.downloadDao.insertDownloadWithFascicles(dataEntry);
                    req.setmDownloadData(dataEntry);
                }
                // Status and notification apply to the entry that is queued, in both branches.
                DownloadEntry queuedEntry = req.getmDownloadData();
                queuedEntry.status = DownloadState.DOWNLOAD_STARTING.ordinal();
                service.updateDownloadNotification(queuedEntry);
            }
            break;
        }
        // Pause, update, pause-all and any other action reach the queue too; only a missing
        // request or an already finished download stops before this point.
        HttpDownloadQueue.getInstance().enqueue(req, service.downloadCallback);

        return false;
    }
}
