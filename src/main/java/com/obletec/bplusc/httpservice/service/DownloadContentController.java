package com.obletec.bplusc.httpservice.service;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.download.listener.DownloadListener;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.BatchDownloadChapterPresenter;
import com.obletec.bplusc.presenter.BatchDownloadFasciclePresenter;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StringUtils;
import com.obletec.bplusc.util.TrackManager;
import com.melderio.client.dsxs.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 内容下载控制器
 * <p>
 * Screens hand a download to it; it asks the server for the download address (downloadContent),
 * and DownloadResultHandler turns the reply into a DOWNLOAD_START for DownloadContentService, or
 * into a login, fee confirmation or error message.
 * </p>
 */
public final class DownloadContentController {

    /** Context of the screen that last used the controller; messages are shown on it. */
    static Context sContext;

    private static DownloadContentController instance;

    /** Whether a download notification shows a running download. */
    private static boolean downloading;

    DownloadContentPresenter presenter;

    /** Receives the replies of the download requests. */
    Handler requestHandler;

    /** The entries of the last request ("datas"); a chapter batch asks for all of them. */
    ArrayList<DownloadEntry> batchDatas;

    /** "DownloadType" of the last request: 2 fascicles, 3 a chapter batch, else one content. */
    int downloadType;

    /** Parameters of the last download-address request. */
    Bundle requestBundle;

    /** The content the user asked to download last. */
    DownloadEntry currentDownloadData;

    /** Whether the user started the download (messages are shown) or it was queued by the shelf. */
    boolean userDownload;

    /** Told about downloads the user did not start. */
    DownloadListener downloadListener;

    /** Asks for the download address again once the user has logged in. */
    LoginTask loginListener = new DownloadLoginTask(this);

    DownloadDao downloadDao;

    /** The running preview-file download, if any. */
    DownloadTask downloadTask;

    String contentName;

    String contentType;

    int batchCheckedCount;

    int batchStartedCount;

    int batchSkippedCount;

    /** Request type (msg.what) of the last reply. */
    int currentWhat;

    long downloadStartTime;

    Dialog promptDialog;

    private ProgressDialog loadingDialog;

    /** Handler of the screen that started the download; it also sees unhandled replies. */
    private Handler callerHandler;

    private DownloadContentController(Context context) {
        downloadDao = new DownloadDao(context.getApplicationContext());
        requestHandler = new Handler(Looper.getMainLooper(), new DownloadResultHandler(this)) {
            @Override
            public void handleMessage(Message msg) {
                if (callerHandler != null) {
                    callerHandler.sendMessage(Message.obtain(msg));
                }
            }
        };
    }

    public static synchronized DownloadContentController getInstance(Context context) {
        sContext = context;
        if (instance == null) {
            instance = new DownloadContentController(context);
        }
        return instance;
    }

    public static void setDownloading(boolean value) {
        downloading = value;
    }

    /**
     * Forgets the content and counters of the last request.
     */
    public static void clear() {
        if (instance != null) {
            instance.currentDownloadData = null;
            instance.requestBundle = null;
            instance.batchCheckedCount = 0;
            instance.batchStartedCount = 0;
            instance.batchSkippedCount = 0;
        }
    }

    /**
     * Reports a download that came from a recommendation source to the statistics.
     */
    static void saveDownloadSource(String contentId, String chapterId, String contentType) {
        Logger.info("DownloadContentController", "download source " + contentId + "/" + chapterId
                + " type " + contentType);
        TrackManager.onKvEvent(sContext);
    }

    /**
     * Starts a download the user asked for. The bundle carries either "DownloadParams" (a map with
     * contentID, contentName, contentType, chapterID, chapterName, chargeMode, description) or
     * "datas" (a list of DownloadEntry, of which the first is downloaded).
     */
    public void startDownload(Bundle bundle) {
        startDownload(bundle, null);
    }

    /**
     * Same as {@link #startDownload(Bundle)}; replies the controller does not handle also go to
     * handler.
     */
    public void startDownload(Bundle bundle, Handler handler) {
        callerHandler = handler;
        DownloadEntry entry = null;
        List datas = (List) bundle.getSerializable("datas");
        batchDatas = datas == null ? null : new ArrayList<DownloadEntry>(datas);
        downloadType = bundle.getInt("DownloadType", 1);
        if (datas != null && !datas.isEmpty()) {
            entry = (DownloadEntry) datas.get(0);
        } else {
            HashMap params = (HashMap) bundle.getSerializable("DownloadParams");
            if (params == null) {
                return;
            }
            entry = new DownloadEntry();
            entry.contentId = (String) params.get("contentID");
            entry.contentName = (String) params.get("contentName");
            entry.name = entry.contentName;
            entry.contentType = (String) params.get("contentType");
            entry.chapterId = (String) params.get("chapterID");
            entry.chapterName = (String) params.get("chapterName");
            entry.chargeMode = StringUtils.parseInt((String) params.get("chargeMode"), 0);
            entry.desc = (String) params.get("description");
            entry.cover = (String) params.get("bigLogo");
            entry.author = (String) params.get("authorName");
        }
        userDownload = true;
        currentDownloadData = entry;
        contentName = entry.contentName;
        contentType = entry.contentType;
        showLoading();
        requestDownloadContent();
    }

    /**
     * Downloads an entry the bookshelf queued; no messages are shown for it.
     */
    public void download(DownloadEntry entry) {
        callerHandler = null;
        userDownload = false;
        batchDatas = null;
        downloadType = 1;
        currentDownloadData = entry;
        contentName = entry.contentName;
        contentType = entry.contentType;
        requestDownloadContent();
    }

    /**
     * Asks the server for the download address of the current content: of its fascicle
     * (batchDownloadFascicle) when it names one, of the chapter batch (batchDownloadChapter) for
     * DownloadType 3, else of the content or chapter (downloadContent).
     */
    final void requestDownloadContent() {
        requestBundle = new Bundle();
        requestBundle.putSerializable("downloadData", currentDownloadData);
        if (currentDownloadData.fascicleId == null && !currentDownloadData.fascicles.isEmpty()) {
            currentDownloadData.fascicleId = currentDownloadData.fascicles.get(0).fascicleId;
        }
        if (currentDownloadData.fascicleId != null) {
            new BatchDownloadFasciclePresenter(sContext, requestHandler).sendRequest(requestBundle);
        } else if (downloadType == 3 && batchDatas != null) {
            requestBundle.putSerializable("datas", batchDatas);
            new BatchDownloadChapterPresenter(sContext, requestHandler).sendRequest(requestBundle);
        } else {
            presenter = new DownloadContentPresenter(sContext, requestHandler,
                    DownloadAction.GENERALIZATION_HTTP);
            presenter.sendRequest(requestBundle);
        }
    }

    /**
     * Pauses every running and waiting download.
     */
    public void stopAllDownloads() {
        new DownloadContentPresenter(sContext, requestHandler, DownloadAction.DOWNLOAD_ALL_PAUSE)
                .sendRequest();
    }

    /**
     * @return false while a download-address request is waiting for its reply.
     */
    public boolean isReady() {
        return loadingDialog == null || !loadingDialog.isShowing();
    }

    /**
     * Makes the controller ready again after a request that will get no reply.
     */
    public void resume() {
        dismissLoading();
    }

    /**
     * Starts the download of the given fascicles of a content.
     */
    final void downLoadService(String contentId, List fascicles, DownloadEntry entry) {
        entry.contentId = contentId;
        entry.isFascicle = true;
        entry.fascicles = new ArrayList(fascicles);
        entry.userDownload = userDownload;
        presenter = new DownloadContentPresenter(sContext, requestHandler,
                DownloadAction.DOWNLOAD_START_FASCICLE);
        Bundle bundle = new Bundle();
        bundle.putSerializable("downloadData", entry);
        presenter.sendRequest(bundle);
        dismissLoading();
    }

    /**
     * The content was subscribed; its download address is asked for now.
     */
    final void downloadSubscribed() {
        showLoading();
        requestDownloadContent();
    }

    /**
     * The checked fascicles were subscribed; the download address is asked for now.
     */
    final void downloadChecked() {
        showLoading();
        requestDownloadContent();
    }

    /**
     * The server gave an empty resource: the preview-file downloads are dropped.
     */
    final void handlePreFileDownload() {
        downloadDao.deletePreDownloads();
        dismissLoading();
    }

    final void showLoading() {
        if (!(sContext instanceof Activity) || ((Activity) sContext).isFinishing()) {
            return;
        }
        if (loadingDialog == null || loadingDialog.getContext() != sContext) {
            loadingDialog = new ProgressDialog(sContext);
            loadingDialog.setMessage(sContext.getString(R.string.downloading));
            loadingDialog.setCancelable(true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window of the screen is already gone
                e.printStackTrace();
            }
        }
        loadingDialog = null;
    }

    /**
     * Tells the user that only the preview part of the content is downloaded.
     */
    final void showPromitDialog() {
        if (!(sContext instanceof Activity) || ((Activity) sContext).isFinishing()) {
            return;
        }
        CustomAlertDialog dialog = new CustomAlertDialog(sContext, 1);
        dialog.setMessage(R.string.book_downloading_start);
        dialog.setSingleButton(sContext.getString(R.string.button_confirm),
                new DismissClickListener(this));
        promptDialog = dialog;
        promptDialog.show();
    }

    /**
     * The content must be paid first: the product page is opened with the product information of
     * the reply.
     * 
     * @return true, the reply is handled.
     */
    final boolean handleFeeConfirm(int what, Object productInfo) {
        dismissLoading();
        Intent intent = new Intent();
        intent.setClassName(sContext, "com.obletec.bplusc.reader.ChapterProductInfo");
        if (currentDownloadData != null) {
            intent.putExtra("CONTENT_ID_TAG", currentDownloadData.contentId);
            intent.putExtra("CHAPTER_ID_TAG", currentDownloadData.chapterId);
            intent.putExtra("CONTENT_TYPE_TAG", currentDownloadData.contentType);
            intent.putExtra("BOOKNAME_TAG", currentDownloadData.contentName);
            intent.putExtra("CHARGEMODE", String.valueOf(currentDownloadData.chargeMode));
        }
        intent.putExtra("REQUEST_TAG", what);
        if (productInfo instanceof Serializable) {
            intent.putExtra("CONTENT_PRODUCT_INFO", (Serializable) productInfo);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
        return true;
    }

    /**
     * @return whether the chapter of the content is already starting or waiting in the download
     *         queue. The content type does not change the check.
     */
    final boolean isDownloading(String contentId, String chapterId, int contentType) {
        DownloadEntry record = downloadDao.queryDownloadByContentAndChapter(contentId, chapterId);
        return record != null
                && (record.status == DownloadState.DOWNLOAD_STARTING.ordinal()
                        || record.status == DownloadState.DOWNLOAD_WAIT.ordinal());
    }

    /**
     * Tells the download listener whether the download of the entry could be started.
     */
    final void notifyDownloadListener(DownloadEntry entry, boolean started) {
        if (downloadListener == null || entry == null) {
            return;
        }
        int status = started ? DownloadState.DOWNLOAD_STARTING.ordinal()
                : DownloadState.DOWNLOAD_FAIL.ordinal();
        downloadListener.onStatusChanged(entry.id, status, entry.path);
        downloadListener.onResult(entry, currentWhat);
    }

    /**
     * Preview-file download that can be stopped.
     */
    static final class DownloadTask {
        private volatile boolean running;

        boolean isRunning() {
            return running;
        }

        void cancel() {
            running = false;
        }
    }
}
