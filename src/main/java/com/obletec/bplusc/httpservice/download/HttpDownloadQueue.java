/*
 * Runs file downloads one at a time on a dedicated HandlerThread, fetching each file in ranged
 * chunks and appending them to a file on external storage. Callers on other threads pass requests
 * to enqueue, which, apart from pause, pause-all and delete, queues a Message whose what is the
 * entry id; those three set static volatile flags or remove queued messages instead. On the worker
 * thread downloadChunk picks a byte offset and sends a Range GET, then processResponse writes the
 * body, posts progress to replyHandler about every 100 KB, and re-posts the same request at the
 * front of the queue until the file is complete. The current download lives in shared fields (url,
 * downloadData, request, downloadType, totalSize) that the worker-side methods read and update in
 * place. APK updates keep their resume offset in a Properties file.
 */
package com.obletec.bplusc.httpservice.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.database.model.FascicleItem;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.httpservice.client.HttpServiceAdapter;
import com.obletec.bplusc.httpservice.download.http.HttpMethod;
import com.obletec.bplusc.httpservice.download.http.HttpServiceRequest;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 
 * 下载处理队列，维护了一个下载线程HandlerThread
 *    
 */
public final class HttpDownloadQueue {

    /**
     * Lazily created singleton; its constructor starts the worker thread, so the first getInstance
     * call also starts the download thread.
     */
    private static HttpDownloadQueue instance;

    /**
     * Receives every progress and result message built by sendRequest; it is replaced by the
     * handler passed to each enqueue call, so replies go to the most recent caller and sendRequest
     * needs an earlier enqueue.
     */
    Handler replyHandler;

    /**
     * Shared connection for every chunk: downloadChunk opens the ranged request on it and
     * saveResponseBody reads headers and body from the same object, so the two must run in that
     * order on the worker thread.
     */
    private HttpServiceRequest httpClient;

    private HandlerThread downloadThread;

    private Looper looper;

    /**
     * All download work runs through messageCallback on this handler's looper, one message at a
     * time. A message's what is the DownloadEntry id, which enqueue uses with hasMessages and
     * removeMessages to find or cancel a waiting download.
     */
    private Handler workerHandler;

    /**
     * 下载文件临时信息，只在Apk更新下载更新时使用
     */
    private Properties configProps;

    /**
     * 下载文件临时信息，只在Apk更新下载更新时使用
     */
    private File configFile;

    /**
     * 暂停下载的标识
     */
    static volatile boolean pauseRequested;

    /**
     * 删除下载的标识
     */
    static volatile boolean deleteRequested;

    /**
     * 全部暂停下载的标识
     */
    public static volatile boolean allPaused;

    /**
     * 正在下载的URL缓存
     */
    private List downloadingUrls;

    /**
     * 当前下载的URL
     */
    String url;

    /**
     * Entry of the download currently handled on the worker thread; every progress step mutates it
     * in place and stores it into request.
     */
    DownloadEntry downloadData;

    /**
     * 当前下载的请求
     */
    downloadContent request;

    /**
     * Action of the current download; it decides where the resume offset comes from, where the
     * file is written and how an IOException is judged, and saveResponseBody switches it to
     * DOWNLOAD_DELETE when a delete is seen.
     */
    DownloadAction downloadType;

    /**
     * Bytes of the current fascicle already saved, taken from the fascicle item by
     * findNextFascicleUrl or from the file length by downloadChunk; onDownloadComplete resets it
     * to 0.
     */
    private long downloadedSize;

    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor hands it to workerHandler.
     */
    Handler.Callback messageCallback = new DownloadQueueCallback(this);

    /**
     * Full file size in bytes, parsed from Content-Range or a fascicle item; 0 means not yet
     * known, which makes downloadChunk always request a bounded range.
     */
    long totalSize = 0;

    /**
     * The log line is written on every call, not only when the instance is created.
     */
    public static HttpDownloadQueue getInstance() {
        if (instance == null) {
            instance = new HttpDownloadQueue();
        }
        Logger.error("sunyu_2", "HttpDownloadQueue Instance Method");
        return instance;
    }

    /**
     * DownloadFileUtils is initialised before any download starts; start() must come before
     * getLooper(), which blocks until the new thread has prepared its looper.
     */
    private HttpDownloadQueue() {
        DownloadFileUtils.init();
        httpClient = new HttpServiceAdapter();
        downloadThread = new HandlerThread("DOWNLOAD_THREAD");
        downloadThread.start();
        looper = downloadThread.getLooper();
        workerHandler = new Handler(looper, messageCallback);
        downloadingUrls = new ArrayList();
    }

    /**
     * 从HTTP响应获得数据并存储到文件或内存
     * 
     * @return 抓取内容是否成功
     */
    final boolean processResponse() {

        // Any exception from saving, including runtime ones such as a malformed size in
        // Content-Range, is printed and reported as false.
        boolean isSuccess = false;
        try {
            isSuccess = saveResponseBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Writes one ranged response into the download file and decides what follows: pause, delete,
     * another chunk at the front of the queue, or completion. temp counts every byte of the file
     * saved so far, so it starts at the previously saved amount and grows with each write;
     * comparing it with totalSize after the loop chooses between re-posting and
     * onDownloadComplete.
     */
    private boolean saveResponseBody() {

        boolean isSuccess = false;
        long temp = 0;
        String contentRange = this.httpClient.getHeader("Content-Range");
        // Without Content-Range the total size is unknown, so the download stops with raw status 1
        // and its URL leaves the active list. For a header such as bytes 0-819200/2048000 the text
        // after the slash gives totalSize 2048000.
        if (null == contentRange || "".equals(contentRange)) {

            downloadData.status = 1;
            removeUrl(url);
            return false;
        } else {
            // 从Content-Range中取出"/"后面的文件总大小
            totalSize = Long.parseLong(contentRange.substring(contentRange.indexOf("/") + 1));
            if (downloadType == DownloadAction.DOWNLOAD_UPDATE) {
                // For APK updates the bytes already saved come from the update config file, so
                // progress survives a restart of the process; a missing key means starting from 0.
                String partDownloaded = getConfigValue(UpdateConfigKey.UPDATE_FILE_DOWNLOAD_SIZE.toString());
                temp = (partDownloaded != null) ? Long.parseLong(partDownloaded) : 0;
            } else if (downloadType == DownloadAction.DOWNLOAD_START_FASCICLE) {
                // Fascicles use the count set by downloadChunk or findNextFascicleUrl; other
                // downloads use the entry's own downloadSize.
                temp = downloadedSize;
                Logger.error("sunyu_5", "downloadedcount is " + temp);
            } else {
                temp = downloadData.downloadSize;
                Logger.error("sunyu_5", "downloadedcount is " + temp);
            }
            // 如果已经获取全部文件
            if (temp == totalSize) {
                // An already complete file is reported finished without reading the body.
                updateDownloadStatus(DownloadState.DOWNLOAD_FINISH);
                // 向主线程发送更新下载数据请求
                sendRequest(request);
                return true;
            }
        }

        InputStream in = httpClient.getInputStream();

        BufferedInputStream bin = new BufferedInputStream(in);
        FileOutputStream out;

        String fileName = httpClient.getHeader("Content-disposition");
        File downloadFile = null;
        // 下载APK更新文件
        if (downloadType == DownloadAction.DOWNLOAD_UPDATE) {
            // APK updates go under the external storage root rather than the books directory, and
            // always get the .apk suffix.
            fileName = DownloadFileUtils.getFileName(url) + ".apk";
            String path = StorageUtils.getExternalStoragePath();
            File dir = new File(path + "/com.melderio.client.dsxs" + File.separator + "Books" + File.separator);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            downloadFile = new File(path + "/com.melderio.client.dsxs" + File.separator + "Books" + File.separator
                    + fileName);
        }
        // 下载普通图书内容
        else {
            // The disposition header is only used for its extension: everything from its last dot
            // onward, so a value ending in book.epub gives .epub, appended to the name
            // DownloadFileUtils derives from the URL. Without a dot the file gets no extension.
            String fileExt = (fileName != null && fileName.lastIndexOf(".") >= 0) ? fileName.substring(fileName.lastIndexOf(".")) : "";
            fileName = DownloadFileUtils.getFileName(url) + fileExt;
            // 创建图书存储目录
            File dir = new File(StorageUtils.getBooksDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            downloadFile = new File(StorageUtils.getBooksDir() + fileName);
        }
        Logger.error("sunyu_3", "download filename is " + fileName);

        try {
            // Append mode lets each chunk continue the partial file; downloadChunk requests from
            // the existing file length, so the file and the Range header stay aligned.
            out = new FileOutputStream(downloadFile, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            updateDownloadStatus(DownloadState.DOWNLOAD_FAIL);
            try {
                bin.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            // If the file cannot be opened the download is marked failed, and only the buffered
            // stream is closed before returning.
            return false;
        }

        try {
            // 开始接收文件内容
            byte[] buffer = new byte[8192];
            int readBytes = 0;
            long eachCount = System.currentTimeMillis();
            long dSize = 0;
            // Each 8 KB read is checked for pause and delete before it is written, so a request
            // stops the transfer within one buffer.
            while ((readBytes = bin.read(buffer, 0, 8192)) != -1) {

                boolean paused = false;
                // pauseRequested is consumed here, so one pause request stops only the download
                // that sees it; allPaused is not reset here, so it stops every download that
                // reaches this check while it stays set.
                if (pauseRequested) {
                    paused = true;
                    pauseRequested = false;
                }
                if (allPaused) {
                    paused = true;
                }
                // The URL leaves the active list on every read.
                removeUrl(downloadData.sendUrl);
                // 保存文件
                if (paused) {
                    Logger.error("sunyu_3", "save download file ,current download is paused");
                    downloadData.status = 1;
                    downloadData.path = StorageUtils.getBooksDir() + fileName;
                    request.setmDownloadData(downloadData);
                    out.close();
                    bin.close();
                    in.close();
                    return true;
                }

                // 由主线程发起的取消请求
                if (isDeleteRequested()) {
                    Logger.error("sunyu_7", "save download file ,current download is paused");
                    // 更改状态信息
                    downloadData.status = 1;
                    downloadData.path = StorageUtils.getBooksDir() + fileName;
                    request.setmDownloadType(DownloadAction.DOWNLOAD_DELETE);
                    downloadType = DownloadAction.DOWNLOAD_DELETE;
                    request.setmDownloadData(downloadData);
                    Logger.error("sunyu_8", "~~~~~~~~delete url and close stream ,starting...........");
                    out.close();

                    bin.close();
                    in.close();
                    Logger.error("sunyu_8", "~~~~~~~~close stream,end!");
                    return true;
                }
                out.write(buffer, 0, readBytes);
                temp += readBytes;
                dSize += readBytes;
                // 计算下载速度，保留两位小数点
                long currentCount = System.currentTimeMillis();
                // Speed is bytes per millisecond since the last report, e.g. 204800 bytes over
                // 1600 ms gives 128.0. With no elapsed time the division is infinite and is
                // replaced by 0; otherwise it is rounded half up to two decimals, so 123.456
                // becomes 123.46.
                double speed = (double) dSize / (currentCount - eachCount);
                if (speed > 0) {
                    if (speed == Double.NaN || Double.isInfinite(speed)) {
                        speed = 0;
                    } else {
                        BigDecimal b = new BigDecimal(speed);
                        speed = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    }
                }

                String sSpeed = String.valueOf(speed);
                downloadData.speed = sSpeed;
                downloadData.size = String.valueOf(totalSize);
                if (downloadType == DownloadAction.DOWNLOAD_UPDATE) {
                    downloadData.path = StorageUtils.getExternalStoragePath()
                            + "/com.melderio.client.dsxs" + File.separator + "Books" + File.separator
                            + fileName;
                } else {
                    downloadData.path = StorageUtils.getBooksDir() + fileName;
                }
                // The entry and, for fascicles, the matching fascicle item are updated on every
                // buffer, but messages to the main thread go out only in the block below.
                downloadData.downloadSize = (int) temp;
                if (downloadType == DownloadAction.DOWNLOAD_START_FASCICLE) {
                    updateFascicle(url);
                }
                updateDownloadStatus(DownloadState.DOWNLOAD_STARTING);
                request.setmDownloadData(this.downloadData);
                // 每下载超过100KB通知一次下载数据
                if (dSize > 1024 * 100) {
                    if (downloadType == DownloadAction.DOWNLOAD_START_FASCICLE) {
                        // 更新子集下载信息
                        updateFascicle(url);
                    }
                    downloadData.status = DownloadState.DOWNLOAD_STARTING.ordinal();
                    // 向主线程发送更新下载数据请求
                    request.setmDownloadData(this.downloadData);
                    // Fascicle reports carry clones of request and entry, not the objects the
                    // worker keeps changing after the message is posted.
                    if (downloadType == DownloadAction.DOWNLOAD_START_FASCICLE) {
                        downloadContent tmp = null;
                        DownloadEntry info = null;
                        try {
                            tmp = (downloadContent) request.clone();
                            info = (DownloadEntry) downloadData.clone();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        tmp.setmDownloadData(info);
                        sendRequest(tmp);
                    } else {
                        sendRequest(request);
                    }
                    dSize = 0;
                    eachCount = System.currentTimeMillis();
                }
            }
            if (out != null) {
                out.close();
            }
            bin.close();
            if (in != null) {
                in.close();
            }
            // 下载未完成，继续分段下载
            if (downloadType == DownloadAction.DOWNLOAD_UPDATE) {
                // The APK offset is saved after every chunk, so the next downloadChunk call, or a
                // later run, resumes from it.
                saveProgress(temp);
            }
            // An incomplete file re-posts the same request, with what set to the entry id, at the
            // front of the queue, so its next chunk runs before any other waiting download and can
            // still be cancelled by id from enqueue.
            if (temp < totalSize) {
                Message msg = new Message();
                msg.what = downloadData.id;
                Bundle data = new Bundle();
                data.putSerializable("download", request);
                msg.setData(data);
                workerHandler.sendMessageAtFrontOfQueue(msg);
            } 
            // 更新下载信息
            else if (temp == totalSize) {
                onDownloadComplete();
            }
            isSuccess = true;
            return isSuccess;
        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before IOException because it is a subclass of it.
            updateDownloadStatus(DownloadState.DOWNLOAD_FAIL);
            e.printStackTrace();
            if (downloadType == DownloadAction.DOWNLOAD_UPDATE) {
                saveProgress(temp);
            }
            isSuccess = false;
        } catch (IOException e) {

            updateDownloadStatus(DownloadState.DOWNLOAD_FAIL);
            // A read failure while the type is pause or delete counts as success because stopping
            // was requested; APK updates keep their offset for a later resume; other types return
            // false.
            switch (downloadType) {
                case DOWNLOAD_PAUSE:
                case DOWNLOAD_DELETE:
                    isSuccess = true;
                    break;
                case DOWNLOAD_UPDATE:
                    saveProgress(temp);
                    break;
                default:
                    isSuccess = false;
                    break;
            }
            e.printStackTrace();
        } finally {
            try {

                if (out != null) {
                    out.close();
                }

                bin.close();

                if (in != null) {
                    in.close();
                }

            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * 发送下载请求到主线程
     * 
     * @param req
     */
    void sendRequest(NativeRequest req) {
        // The request travels under the key download in the message bundle, the same key used for
        // worker messages, and goes to whichever handler the last enqueue supplied.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putSerializable("download", req);
        msg.setData(data);
        replyHandler.sendMessage(msg);
    }

    /**
     * The worker reached a pause marker with no download left to see the pause flag, so the flag
     * is cleared.
     */
    static void notifyQueueEmpty() {
        pauseRequested = false;
    }

    /**
     * The worker reached a delete marker with no download left to see the delete flag, so the flag
     * is cleared.
     */
    static void notifyCurrentAllDeleted() {
        deleteRequested = false;
    }

    /**
     * 下载文件临时信息，只在Apk更新下载更新时使用
     * 
     */
    private void saveProgress(long progress) {
        // Records the bytes saved so far and totalSize under their UpdateConfigKey names;
        // saveConfig rewrites the whole file each time.
        Map configMap = new HashMap();
        configMap.put(UpdateConfigKey.UPDATE_FILE_DOWNLOAD_SIZE.toString(), String.valueOf(progress));
        configMap.put(UpdateConfigKey.UPDATE_FILE_TOTAL_SIZE.toString(), String.valueOf(totalSize));
        saveConfig(configMap);
    }

    /**
     * 下载文件临时信息，只在Apk更新下载更新时使用
     * 
     */
    private void loadConfig() {
        // configFile is reassigned on every load. A missing file is created empty and leaves the
        // properties empty; a read error is only printed.
        if (configProps == null) {
            configProps = new Properties();
        }
        // 获取外部存储卡地址
        String path = StorageUtils.getExternalStoragePath();
        configFile = new File(path + "/com.melderio.client.dsxs" + File.separator + "Books" + File.separator
                + "_update.cfg");
        if (!configFile.exists()) {
            try {
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(configFile);
                configProps.load(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 下载文件临时信息，只在Apk更新下载更新时使用
     * 
     */
    @SuppressWarnings("unchecked")
    private void saveConfig(Map map) {

        // Loads once before the first write so existing keys are kept when the file is rewritten;
        // keys in map overwrite entries of the same name.
        if (configProps == null) {
            loadConfig();
        }
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            String value = (String) map.get(key);
            configProps.setProperty(key, value);
        }
        FileOutputStream fos = null;
        try {
            // The file is truncated and the full property set is stored again.
            fos = new FileOutputStream(configFile);
            configProps.store(fos, "Update_Configuration File");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 下载文件临时信息，只在Apk更新下载更新时使用
     * 
     */
    final String getConfigValue(String key) {

        // An empty property set counts as unloaded, so after enqueue clears it for a new update
        // the values are read back from the file; an absent key returns null.
        if (configProps == null || configProps.isEmpty()) {
            loadConfig();
        }
        return (String) configProps.get(key);
    }

    /**
     * 检查并清除删除下载的标识
     * 
     */
    final boolean isDeleteRequested() {
        // Test-and-clear: returns true once per delete request and resets the flag, so only the
        // download that sees it is deleted.
        boolean requested;
        if (deleteRequested) {
            deleteRequested = false;
            requested = true;
        } else {
            Logger.error("sunyu_9", "isDelete method FLAG is false  " + downloadData.id);
            requested = false;
        }
        return requested;
    }

    /**
     * Runs on the caller's thread. Every branch except DOWNLOAD_ALL_PAUSE reads the entry, so
     * requests need one. Pause, pause-all and delete return early; start and update requests, and
     * any action without a case, end by replying to replyHandler and queuing a worker message
     * whose what is the entry id.
     */
    public final void enqueue(NativeRequest request, Handler replyHandler) {

        Message dmsg = null;
        boolean exist;
        // Stored before anything else so the early replies in DOWNLOAD_START and DOWNLOAD_PAUSE
        // reach this caller.
        this.replyHandler = replyHandler;
        downloadContent content = null;
        if (request instanceof downloadContent) {
            content = (downloadContent) request;
        }
        if (content != null) {
            DownloadAction msgType = content.getRequestMsgType();
            String downloadUrl = content.getRequestURL();
            DownloadEntry _data = content.getmDownloadData();
            exist = false;
            if (_data != null) {
                // A waiting download is found by its entry id among the queued worker messages.
                exist = workerHandler.hasMessages(_data.id);
            }

            switch (msgType) {
                case DOWNLOAD_UPDATE:
                    // A new APK update deletes an old file of that name in the books directory and
                    // clears the cached update properties.
                    String filename = DownloadFileUtils.getFileName(_data.sendUrl);
                    String fileExt = ".apk";
                    String fileName = filename + fileExt;
                    File _file = new File(StorageUtils.getBooksDir() + "/" + fileName);
                    if (_file.exists()) {
                        _file.delete();
                    }
                    _data.status = DownloadState.DOWNLOAD_STARTING.ordinal();
                    // 清除临时下载配置信息
                    if (configProps != null) {
                        configProps.clear();
                    }
                    break;
                case DOWNLOAD_START:

                    String partId = _data.partId;
                    String isUpdateFascicle = _data.tag;
                    // A start for the content being downloaded is not queued again; the caller
                    // gets the live entry back. That happens when tag is "1", when the current
                    // entry has no partId, or when the part ids match; a different part of the
                    // same content is queued normally.
                    if (downloadData != null && _data.contentId.equals(downloadData.contentId)) {
                        
                        if ("1".equals(isUpdateFascicle)) {
                            content.setmDownloadData(downloadData);
                            sendRequest(content);
                            return;
                        }
                        
                        String downloadPartId = downloadData != null ? downloadData.partId : null;

                        if (downloadPartId == null || (partId != null && partId.equals(downloadData.partId))) {
                            content.setmDownloadData(downloadData);
                            sendRequest(content);
                            return;
                        }
                    } else if (exist) {
                        return;
                    }

                    if (downloadingUrls.size() >= 0) {
                        _data.status = DownloadState.DOWNLOAD_WAIT.ordinal();
                    }

                    break;
                case DOWNLOAD_PAUSE:
                    Logger.error("sunyu_2", "httpDownloadQueue downloadHttpContent method ,pause case");
                    Logger.error("sunyu_2", "downloadurl is " + downloadUrl);
                    /* 
                     * Note:at this point ,download file is paused ,info not saved
                     * in database, change the _data.status to pause
                     */
                    Logger.error("sunyu_2", "DownloadData URL is " + _data.sendUrl);
                    Logger.error("sunyu_11", "at DownloadQueue data total is " + _data.size);
                    // A download still waiting in the queue is removed and answered at once with
                    // pause status. Otherwise it is the running one, so pauseRequested is set,
                    // which the running loop checks on its next read, and a marker message is
                    // queued.
                    _data.status = DownloadState.DOWNLOAD_PAUSE.ordinal();
                    exist = workerHandler.hasMessages(_data.id);
                    Logger.error("sunyu_9", "_data ID is " + _data.id + " isExist" + exist);
                    if (exist) {
                        workerHandler.removeMessages(_data.id);
                        content.setmDownloadData(_data);
                        sendRequest(content);
                        return;
                    } else {
                        pauseRequested = true;
                        workerHandler.sendEmptyMessage(777777);
                        return;
                    }
                case DOWNLOAD_ALL_PAUSE:
                    // allPaused is read by the loop of each running transfer; the marker goes
                    // through the same queue as downloads.
                    allPaused = true;
                    workerHandler.sendEmptyMessage(999999);
                    return;
                case DOWNLOAD_DELETE:
                    // status must be a valid DownloadState ordinal for this log line to run.
                    int status = _data.status;
                    Logger.error("sunyu_7", "delete book status is " + DownloadState.values()[status].toString());
                    Logger.error("sunyu_7", "url is " + downloadUrl);
                    // A queued download is removed without a reply; a running one gets
                    // deleteRequested plus a marker message, and its loop stops at the next read.
                    if (exist) {
                        workerHandler.removeMessages(_data.id);
                        Logger.error("sunyu_9", "_data ID is " + _data.id + " isExist " + exist);
                        return;
                    } else {
                        Logger.error("sunyu_9", "_data ID is " + _data.id + " isExist " + exist);
                        deleteRequested = true;
                        workerHandler.sendEmptyMessage(888888);
                        return;
                    }
            }

            // 更新下载数据
            content.setmDownloadData(_data);
            // add succeeded,update downloadlist
            String addItem = _data.sendUrl;
            // 确保一次只删除一个url,且删除的URL是准备好添加的URL
            synchronized (downloadingUrls) {
                if (downloadingUrls.contains(addItem)) {
                    downloadingUrls.remove(addItem);
                }
                downloadingUrls.add(addItem);
                Logger.error("sunyu_6", "update downoadlist size is " + downloadingUrls.size());
            }
            // The caller is told first, then the worker message is queued with the entry id as
            // what.
            sendRequest(content);
            dmsg = Message.obtain();
            Bundle data = new Bundle();
            data.putSerializable("download", content);
            dmsg.setData(data);
            Logger.error("sunyu_9", "enqueue msg what is " + _data.id);
            dmsg.what = _data.id;
        }
        workerHandler.sendMessage(dmsg);
    }

    /**
     * Locks on the same list as enqueue; a URL not in the list is ignored.
     */
    final void removeUrl(String key) {
        synchronized (downloadingUrls) {
            if (downloadingUrls.contains(key)) {
                downloadingUrls.remove(key);
            }
        }
    }
    
    /**
     * Returns the URL of the first fascicle not marked finished and loads its size and saved bytes
     * into totalSize and downloadedSize. Items with a null url are passed over, and null is
     * returned when no such fascicle remains. An item without size leaves totalSize from the
     * previous file.
     */
    final String findNextFascicleUrl() {
        String nextUrl = null;
        List items = downloadData.fascicles;
        for (Iterator it = items.iterator(); it.hasNext();) {
            FascicleItem item = (FascicleItem) it.next();
            if (item.status == DownloadState.DOWNLOAD_FINISH.ordinal()) {
                continue;
            }
            nextUrl = item.url;
            if (nextUrl != null) {
                if (item.size != null) {
                    totalSize = Long.valueOf(item.size);
                }
                downloadedSize = item.downloadSize;
                Logger.error("sunyu_3", "fascicle download fileSize is " + totalSize);
                Logger.error("sunyu_3", "fascicle download downloadSize is " + downloadedSize);
                break;
            }
        }
        return nextUrl;
    }

    /**
     * Chooses the byte offset to resume from, opens a ranged GET for the next part and sets the
     * entry's status. Returns false both on failure and when the file on disk is already complete,
     * in which case no request is sent.
     */
    final boolean downloadChunk() {
        long offset = 0;
        if (downloadType == DownloadAction.DOWNLOAD_UPDATE) {
            String offsetStr = getConfigValue(UpdateConfigKey.UPDATE_FILE_DOWNLOAD_SIZE.toString());
            if (offsetStr != null) {
                offset = Long.parseLong(offsetStr);
            }
        } else if (downloadType == DownloadAction.DOWNLOAD_START_FASCICLE) {
            // The fascicle offset is the length of the file found on disk; a complete file ends
            // here through onDownloadComplete, which may queue the next fascicle.
            File file = findDownloadedFile();
            if (file != null) {
                offset = file.length();
                downloadedSize = offset;
                if (downloadedSize == totalSize) {
                    downloadData.size = String.valueOf(totalSize);
                    downloadData.path = file.getPath();
                    updateFascicle(url);
                    onDownloadComplete();
                    return false;
                }
            } else {
                offset = 0;
            }
        } else {
            // For ordinary downloads the on-disk length also replaces downloadSize, so the stored
            // count follows the file rather than the entry.
            File file = findDownloadedFile();
            if (file != null) {
                Logger.error("sunyu_5", "downloaded file length is " + file.length());
                offset = file.length();

                downloadData.downloadSize = (int) offset;

                if (offset == totalSize) {
                    downloadData.path = StorageUtils.getBooksDir() + file.getName();
                    updateDownloadStatus(DownloadState.DOWNLOAD_FINISH);
                    return false;
                }
            } else {
                offset = 0;
                downloadData.downloadSize = (int) offset;
                Logger.error("sunyu_5", "change storeage position");
            }
        }

        Map<String, String> headers = new HashMap<String, String>();
        // HTTP range ends are inclusive, so a bounded range covers 819201 bytes: offset 0 with
        // total 2000000 asks for bytes=0-819200, while offset 1638402 leaves 361598 bytes, under
        // 819200, so the open range bytes=1638402- is used. An unknown total of 0 always takes the
        // bounded form.
        if (totalSize != 0 && (totalSize - offset) < 819200L) {
            headers.put("Range", "bytes=" + offset + "-");
        } else {
            headers.put("Range", "bytes=" + offset + "-" + (offset + 819200L));
        }

        httpClient.setTimeout(30000);
        httpClient.setRetryCount(30000);
        httpClient.setHeaders(headers);

        boolean isSucceed = false;
        boolean isReconnectionRequested = false;
        // Up to two attempts; a timeout or other IOException leads to a 4-second sleep and, after
        // the first attempt, a retry.
        for (int i = 1; i <= 2; i++) {
            try {
                isSucceed = httpClient.putHeader(url, HttpMethod.HTTP_GET);
                isReconnectionRequested = false;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                isSucceed = false;
                isReconnectionRequested = true;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                isSucceed = false;
                isReconnectionRequested = true;
            } catch (IOException e) {
                e.printStackTrace();
                isSucceed = false;
                isReconnectionRequested = true;
            }
            if (!isReconnectionRequested) {
                break;
            } else if (i == 3) {
                updateDownloadStatus(DownloadState.DOWNLOAD_FAIL);
            } else {
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // The final status follows the last attempt's result.
        if (!isSucceed) {
            updateDownloadStatus(DownloadState.DOWNLOAD_FAIL);
        } else {
            // 更新下载状态为正在下载
            updateDownloadStatus(DownloadState.DOWNLOAD_STARTING);
        }
        return isSucceed;
    }
    
    /**
     * Returns the first file in the books directory whose name contains the prefix derived from
     * url, or null. listFiles gives no defined order, so with several matches any of them may come
     * back. A missing directory is created and yields null.
     */
    private File findDownloadedFile() {
        File foundFile = null;
        File fileDir = null;
        String fileNamePrefix = DownloadFileUtils.getFileName(url);
        if (fileNamePrefix != null) {
            fileDir = new File(StorageUtils.getBooksDir());
            if (fileDir.exists()) {
                File[] files = fileDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File tempFile = files[i];
                    if (tempFile.getName().contains(fileNamePrefix)) {
                        return tempFile;
                    }
                }
            } else {
                fileDir.mkdirs();
            }
            
        }
        return foundFile;
    }
    
    /**
     * Copies the entry's status, downloadSize, speed and path into every fascicle item with this
     * url; a null or empty url changes nothing.
     */
    private void updateFascicle(String url) {
        if (url == null || "".equals(url)) {
            return;
        }
        List items = downloadData.fascicles;
        for (Iterator it = items.iterator(); it.hasNext();) {
            FascicleItem item = (FascicleItem) it.next();

            if (url.equals(item.url)) {
                item.status = downloadData.status;
                item.downloadSize = downloadData.downloadSize;
                Logger.error("sunyu_3", "update fascicle downloadsize is " + downloadData.downloadSize);
                item.speed = downloadData.speed;
                item.path = downloadData.path;
            }
        }
        downloadData.fascicles = items;
    }

    /**
     * Finishes the current file; for APK updates the config is cleared and its file deleted. For
     * fascicles it records the finished item and, if another unfinished fascicle exists, posts a
     * clone with starting status at the front of the queue and returns true. Only non-fascicle
     * downloads reset totalSize to 0.
     */
    private boolean onDownloadComplete() {
        if (downloadType == DownloadAction.DOWNLOAD_UPDATE) {
            configProps.clear();
            // 删除配置信息文件
            DownloadFileUtils.deleteFile(configFile.getPath());
        }

        updateDownloadStatus(DownloadState.DOWNLOAD_FINISH);

        if (downloadType == DownloadAction.DOWNLOAD_START_FASCICLE) {
            Logger.error("sunyu_3", "download fascicle completed,updateDB");
            downloadedSize = 0;
            updateFascicle(url);
            // findNextFascicleUrl overwrites totalSize and downloadedSize with the next fascicle's
            // values, so it must run after the finish status and updateFascicle above.
            String nextUrl = findNextFascicleUrl();

            downloadContent tmp = null;
            DownloadEntry finishedData = null;
            try {
                tmp = (downloadContent) request.clone();
                finishedData = (DownloadEntry) downloadData.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            tmp.setmDownloadData(finishedData);
            if (nextUrl != null) {

                finishedData.status = DownloadState.DOWNLOAD_STARTING.ordinal();
                Message dmsg = new Message();
                Bundle data = new Bundle();
                data.putSerializable("download", tmp);
                dmsg.setData(data);
                workerHandler.sendMessageAtFrontOfQueue(dmsg);
                downloadData.status = DownloadState.DOWNLOAD_STARTING.ordinal();
                return true;
            }

        } else {
            totalSize = 0;
        }
        return false;
    }

    /**
     * 同步更新下载状态信息
     * 
     * @param state
     */
    private void updateDownloadStatus(DownloadState state) {
        // Finish stamps the time and sets downloadSize to totalSize; finish, fail and pause remove
        // the URL from the active list. Every state ends by storing the entry in request, so the
        // next reply carries it.
        switch (state) {
            case DOWNLOAD_STARTING:
                downloadData.status = DownloadState.DOWNLOAD_STARTING.ordinal();
                break;
            case DOWNLOAD_FINISH:
                downloadData.status = DownloadState.DOWNLOAD_FINISH.ordinal();
                downloadData.downloadTime = System.currentTimeMillis();
                downloadData.downloadSize = (int) totalSize;
                removeUrl(downloadData.sendUrl);
                break;
            case DOWNLOAD_FAIL:
                downloadData.status = DownloadState.DOWNLOAD_FAIL.ordinal();
                removeUrl(downloadData.sendUrl);
                break;
            case DOWNLOAD_PAUSE:
                downloadData.status = DownloadState.DOWNLOAD_PAUSE.ordinal();
                removeUrl(downloadData.sendUrl);
                break;
            default:
                break;
        }
        request.setmDownloadData(this.downloadData);

    }

}
