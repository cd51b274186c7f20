/*
 * Applies a processed download action for DownloadContentService and reports it. It reads the
 * downloadContent request from the message and stores its entry in the service's shared
 * downloadEntry field. It then applies the action (notification, deletion or fascicle refresh),
 * writes the entry's row back to the database, and sends a download broadcast. The code 999999
 * skips all of this and only broadcasts a pause-all. The result is true once a broadcast is sent
 * or a delete completes, and false when the message carries no usable request.
 */
package com.obletec.bplusc.httpservice.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;
import com.obletec.bplusc.util.Logger;

final class DownloadControlHandler implements Handler.Callback {

    final DownloadContentService service;

    /**
     * @param service
     *            the outer class
     */
    DownloadControlHandler(DownloadContentService service) {
        this.service = service;
    }

    /**
     * 处理消息的回调接口
     * 
     * @param msg
     *            Message对象，用于封装消息
     * @return true表示后续的消息外部消息处理函数不处理，false为正常， 后续的消息会发送到外部实现的函数。
     */
    @Override
    public final boolean handleMessage(Message msg) {
        // Stays false for the pause-all code and for messages with no request or entry; it becomes
        // true only after the final broadcast, while the two delete actions return true directly.
        boolean retValue = false;
        Bundle extras = new Bundle();

        switch (msg.what) {
        // 停止所有下载内容
        case 999999:
            // The pause-all broadcast carries only the message code under pauseAll, with no
            // downloadData, and touches no database row.
            extras.putInt("pauseAll", msg.what);
            service.sendDownloadBroadcast(extras, DownloadAction.DOWNLOAD_ALL_PAUSE);
            break;

        default:
            if (msg.getData() != null) {
                Bundle bundle = msg.getData();
                // The request is read from the key download; a message without it leaves the
                // switch with false.
                downloadContent req = (downloadContent) bundle.getSerializable("download");
                if (null == req) {
                    break;
                }
                // Every later step reads the entry through service.downloadEntry, so it stays set
                // on the service after this message is handled.
                service.downloadEntry = req.getmDownloadData();
                if (null == service.downloadEntry) {
                    break;
                }
                // Marked saved for every action before the switch, so the row written by
                // updateDownload or updateDownloadWithFascicles below records it as saved.
                service.downloadEntry.saved = true;
                DownloadAction requestType = req.getRequestMsgType();
                // status holds a DownloadState ordinal; a value outside the enum's range throws
                // ArrayIndexOutOfBoundsException. The state is read before the action runs and
                // decides the finish handling further down.
                DownloadState downloadState = DownloadState.values()[service.downloadEntry
                        .status];
                switch (requestType) {
                case DOWNLOAD_START: {
                    service.downloadEntry.saved = true;
                    extras.putSerializable("downloadData", service.downloadEntry);
                    break;
                }
                case DOWNLOAD_START_FASCICLE: {
                    // Only the fascicle start asks the service to refresh fascicle progress before
                    // the entry is broadcast.
                    service.onFascicleDownloadUpdate();
                    extras.putSerializable("downloadData", service.downloadEntry);
                    break;
                }
                case DOWNLOAD_PLUGIN: {
                    service.downloadEntry.saved = true;
                    extras.putSerializable("downloadData", service.downloadEntry);
                    break;
                }
                case DOWNLOAD_PAUSE: {
                    // Pause actions refresh the notification here; the database write still
                    // happens in the status block below.
                    service.updateDownloadNotification(
                            service.downloadEntry);
                    extras.putSerializable("downloadData", service.downloadEntry);
                    break;
                }
                case DOWNLOAD_PLUGIN_PAUSE: {
                    service.updateDownloadNotification(
                            service.downloadEntry);
                    extras.putSerializable("downloadData", service.downloadEntry);
                    break;
                }
                case DOWNLOAD_DELETE: {
                    // Removes the fascicle rows and the download row for this content before
                    // deleting the file at the entry's path.
                    service.downloadDao.deleteFascicleAndDownload(service.downloadEntry.contentId,service.downloadEntry.id);
                    HttpUtils.deleteFile(service.downloadEntry.path);
                    Logger.error("dev_6", "downloadService delete local db and file, localPath is "
                            + service.downloadEntry.path);
                    Logger.error("dev_6", "downloadService delete local db and file, data id is "
                            + service.downloadEntry.id);
                }
                    // Delete actions return true here, so no database update and no broadcast
                    // follow.
                    return true;
                case DOWNLOAD_PLUGIN_DELETE: {
                    // Plugin deletion removes only the file; no database rows are touched.
                    HttpUtils.deleteFile(service.downloadEntry.path);
                }
                    return true;
                case DOWNLOAD_UPDATE: {
                    extras.putSerializable("downloadData", service.downloadEntry);
                    break;
                }
                // Unknown actions put no downloadData in extras but still go through the database
                // update and broadcast below.
                default:

                    break;
                }
                //  更新状态
                if (requestType != DownloadAction.DOWNLOAD_UPDATE) {
                    // Plugin start and pause are not written to the database; other non-update
                    // actions are, reusing the id of any stored row with the same contentId and
                    // chapterId so the write targets that row instead of the incoming id.
                    if (requestType == DownloadAction.DOWNLOAD_PLUGIN
                            || requestType == DownloadAction.DOWNLOAD_PLUGIN_PAUSE) {
                        // do nothing
                    } else if (requestType == DownloadAction.DOWNLOAD_START_FASCICLE) {
                        // Fascicle downloads are written together with their fascicle list through
                        // updateDownloadWithFascicles.
                        DownloadEntry storedEntry = service.downloadDao
                                .queryDownloadByContentAndChapter(
                                        service.downloadEntry.contentId,
                                        service.downloadEntry.chapterId);
                        if (storedEntry != null) {
                            service.downloadEntry.id = storedEntry.id;
                            Logger.error("dev_3", "update download fascicle ID");
                        }
                        service.downloadEntry.saved = true;
                        service.downloadDao.updateDownloadWithFascicles(service.downloadEntry);
                    } else {
                        DownloadEntry storedEntry = service.downloadDao
                                .queryDownloadByContentAndChapter(
                                        service.downloadEntry.contentId,
                                        service.downloadEntry.chapterId);
                        if (storedEntry != null) {
                            service.downloadEntry.id = storedEntry.id;
                        }
                        service.downloadEntry.saved = true;
                        service.downloadDao.updateDownload(service.downloadEntry);
                    }
                    // Example: an entry arriving with status equal to DOWNLOAD_FINISH.ordinal()
                    // and action DOWNLOAD_START is written to the database, gets a final
                    // notification, and, if its contentType is 5, triggers a fresh chapter info
                    // request before the broadcast.
                    if (downloadState == DownloadState.DOWNLOAD_FINISH) {
                        Logger.error("dev_3", "download finish notify UI");
                        service.updateDownloadNotification(service.downloadEntry);

                        // For content type "5", compared case-insensitively, chapter info is reset and
                        // requested again once the download finishes.
                        if ("5"
                                .equalsIgnoreCase(service.downloadEntry
                                        .contentType)) {
                            Logger.debug("DownloadContentService", "is listeningbook");
                            service.resetChapterInfo();
                            service.requestChapterInfo();
                        }
                    }
                } else {
                    // For an update request, a finished download removes the cached update
                    // configuration file at a fixed path; nothing is written to the database.
                    if (downloadState == DownloadState.DOWNLOAD_FINISH) {
                        final String localUpdateFilePath = "/data/data/com.melderio.client.dsxs/cache/books/_update.cfg";
                        HttpUtils.deleteFile(localUpdateFilePath);
                    }
                }

                // Content type "7" is always broadcast as DOWNLOAD_START_NEWSPAPER, whatever the
                // request type.
                DownloadAction action = "7".equals(service.downloadEntry.contentType) ? DownloadAction.DOWNLOAD_START_NEWSPAPER : requestType;
                Logger.error("dev_8", "download status is " + service.downloadEntry.status
                        + " download chapterName is " + service.downloadEntry.chapterName);
                // extras holds downloadData for every action handled in the switch except unknown
                // ones.
                service.sendDownloadBroadcast(extras, action);

                retValue = true;
            }
            break;
        }
        return retValue;
    }
}
