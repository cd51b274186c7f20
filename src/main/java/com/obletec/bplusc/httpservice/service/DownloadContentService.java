package com.obletec.bplusc.httpservice.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.database.model.FascicleItem;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.presenter.ChapterInfoPresenter;
import com.obletec.bplusc.presenter.ContentInfoPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationHelper;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationType;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtils;

import java.io.Serializable;

/**
 * 内容下载服务
 * <p>
 * Started by HttpMessageQueue with the download request in the extra "download". Each request is
 * recorded by DownloadRequestHandler and queued on HttpDownloadQueue; the queue's replies come
 * back to downloadCallback (DownloadControlHandler), which updates the database and broadcasts
 * the progress to the bookshelf, the fascicle list and the update dialog.
 * </p>
 */
public final class DownloadContentService extends Service {

    /** 下载记录数据库 */
    DownloadDao downloadDao;

    /** 下载队列回调，在主线程处理下载结果 */
    Handler downloadCallback;

    /** 最近一次下载结果对应的下载数据 */
    DownloadEntry downloadEntry;

    /** 处理下载请求 */
    private Handler requestHandler;

    /** 接收章节信息和内容信息的响应 */
    private Handler chapterInfoHandler;

    private NetworkChangeReceiver networkReceiver;

    /** 有声书下载完成后重新获取的章节信息 */
    private ResponseDocument chapterInfo;

    /** 有声书下载完成后重新获取的内容信息 */
    private ResponseDocument contentInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        downloadDao = new DownloadDao(this);
        downloadCallback = new Handler(new DownloadControlHandler(this));
        requestHandler = new Handler(new DownloadRequestHandler(this));
        chapterInfoHandler = new ChapterInfoHandler(this);
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Serializable req = intent.getSerializableExtra("download");
            if (req != null) {
                // DownloadRequestHandler reads the request under "download_req".
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putSerializable("download_req", req);
                msg.setData(data);
                requestHandler.sendMessage(msg);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Broadcasts download data: the application update goes to the update dialog, everything else
     * to the bookshelf and fascicle lists.
     */
    final void sendDownloadBroadcast(Bundle data, DownloadAction action) {
        Intent intent;
        if (action == DownloadAction.DOWNLOAD_UPDATE) {
            intent = new Intent("CLIENT_UPDATE_BROADCAST_com.melderio.client.dsxs");
        } else {
            intent = new Intent("CLIENT_DOWNLOAD_BROADCAST_com.melderio.client.dsxs");
        }
        intent.putExtras(data);
        sendBroadcast(intent);
    }

    /**
     * A fascicle reply: the content counts as finished once every fascicle is finished, and the
     * notification shows the content's state.
     */
    final void onFascicleDownloadUpdate() {
        if (downloadEntry.fascicles != null && !downloadEntry.fascicles.isEmpty()) {
            boolean allFinished = true;
            for (FascicleItem item : downloadEntry.fascicles) {
                if (item.status != DownloadState.DOWNLOAD_FINISH.ordinal()) {
                    allFinished = false;
                    break;
                }
            }
            if (allFinished) {
                downloadEntry.status = DownloadState.DOWNLOAD_FINISH.ordinal();
            }
        }
        updateDownloadNotification(downloadEntry);
    }

    /**
     * Shows the download state of the entry in the notification bar.
     */
    final void updateDownloadNotification(DownloadEntry entry) {
        // The notification's target is picked by the content type, so entries without one (the
        // application update) get none.
        if (entry == null || entry.contentType == null) {
            return;
        }
        DownloadNotificationHelper.showDownloadFinishNotification(this, entry, entry.status,
                DownloadNotificationType.NOTIFICATION_DOWNLOAD);
    }

    /**
     * Drops the chapter and content information fetched for the last finished listening book.
     */
    final void resetChapterInfo() {
        chapterInfo = null;
        contentInfo = null;
    }

    /**
     * Asks for the chapter information of the finished listening-book chapter; the answer comes
     * back through ChapterInfoHandler.
     */
    final void requestChapterInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("contentId", downloadEntry.contentId);
        bundle.putString("chapterId", downloadEntry.chapterId);
        new ChapterInfoPresenter(this, chapterInfoHandler).sendRequest(bundle);
    }

    /**
     * Keeps the chapter information and asks for the content information next.
     */
    final void onChapterInfoResponse(Object obj) {
        if (!(obj instanceof ResponseDocument)) {
            Logger.debug("DownloadContentService", "no chapter info");
            return;
        }
        chapterInfo = (ResponseDocument) obj;
        if (downloadEntry != null) {
            Bundle bundle = new Bundle();
            bundle.putString("contentId", downloadEntry.contentId);
            new ContentInfoPresenter(this, chapterInfoHandler).sendRequest(bundle);
        }
    }

    /**
     * Keeps the content information and tells the lists that the entry changed.
     */
    final void onContentInfoResponse(Object obj) {
        if (!(obj instanceof ResponseDocument)) {
            return;
        }
        contentInfo = (ResponseDocument) obj;
        if (downloadEntry != null) {
            Bundle data = new Bundle();
            data.putSerializable("downloadData", downloadEntry);
            sendDownloadBroadcast(data, DownloadAction.DOWNLOAD_START);
        }
    }

    /**
     * The file a content with fascicles is stored under, in the books folder.
     */
    static String buildSavePath(DownloadEntry entry) {
        return StorageUtils.getBooksDir() + entry.contentId;
    }
}
