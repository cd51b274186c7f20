/*
 * Runs downloads on one background HandlerThread. enqueue turns each download request into a
 * Message for that thread's Handler, whose callback is the PlugInDownloadCallback built with this
 * queue. startDownload sends a ranged GET that resumes from any file already saved under the Books
 * folder. transferStream appends the response to that file, reports progress through ICallBack,
 * and posts a new message to the front of the queue until the whole length is stored, then moves
 * on to the next unfinished fascicle. The per-download fields must be set before these two methods
 * run, and transferStream reads the headers and stream of the request startDownload made. The url
 * lists and the static queuedId/queuedStatus pair let pause and delete requests from other threads
 * stop the copy loop.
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
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtils;
import com.melderio.client.dsxs.httpservice.aidl.ICallBack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Keeps the state of the download in progress in plain instance fields (content, downloadData,
 * downloadUrl, totalLength, downloadType), so these fields describe one download at a time.
 */
public final class DownloadQueue {

    /**
     * Passed to setTimeout before each ranged request; the value is 30 000 ms.
     */
    private static final int HTTP_TIMEOUT = 30 * 1000;
    /**
     * Size of the byte array each read fills, so one pass of the copy loop writes at most 8192
     * bytes.
     */
    private static final int BUFFER = 8192;
    /**
     * Maximum number of attempts in startDownload's retry loop; the third failed attempt marks the
     * download failed instead of sleeping again.
     */
    private static final int COULED_HTTP_REQUEST_ENABLED = 3;
    /**
     * Pause in milliseconds between failed request attempts, so three attempts wait at most 8
     * seconds in total.
     */
    private static final int DOWNLOAD_DATA_DELAY = 4 * 1000;
    // 每累计下载该字节数通知一次界面
    private static final long READ_PIECE = 100 * 1024;
    /**
     * Span of one ranged request, 819 200 bytes. Because a Range end is inclusive, a request
     * starting at 0 asks for bytes 0-819200, which is 819 201 bytes.
     */
    private static final long DOWNLOAD_PIECE = 8 * 100 * 1024;

    /**
     * Created lazily by getInstance; building it also starts the download thread.
     */
    private static DownloadQueue instance = null;
    // Download handler
    private Handler handler;
    // Download thread
    private HandlerThread downloadThread;
    // download lopper for handler
    private Looper looper;
    // Download http client
    private HttpServiceRequest httpClient;

    // unFinished download url list
    private List downloadingUrls;
    /**
     * Filled by moveDownloadingToPaused with the urls that were downloading when all downloads
     * were paused, without duplicates.
     */
    private List pausedUrls;
    /**
     * 用于存储即将被删除下载的url
     */
    private List cancelledUrls;

	/**
	 * 记录传输的item的类型
	 */
    DownloadAction downloadType;

	/** 记录传输的item,不管是一般的item还是分集的item */
	downloadContent content;

	/** 记录传输的数据实体,不管是一般的item还是分集的item */
	DownloadEntry downloadData;

	/** 传输数据的总长度 */
	long totalLength = 0;

	/** 传输数据的文件扩展名 */
	String fileExtension;

    // 插件下载/暂停请求所记录的下载id及状态
    private static volatile int queuedStatus = 0;
    /**
     * queuedId and queuedStatus are written by enqueue on the caller's thread and read between
     * chunks in transferStream's copy loop; volatile makes new values visible to that loop.
     */
    private static volatile int queuedId = 0;

    /**
     * downloadedBytes主要为分集存储下载字节数
     */
    private long downloadedBytes;

    /**
     * 下载进度回调
     */
    ICallBack callBack;

    /**
     * 当前下载的url
     */
    String downloadUrl;

    // 下载消息处理回调
    Handler.Callback handlerCallback = new PlugInDownloadCallback(this);

    /**
     * The thread is started before its looper is requested, because getLooper waits for a started
     * thread. The Handler built on that looper passes every message to handlerCallback on the
     * download thread. The url lists are wrapped with Collections.synchronizedList because enqueue
     * and the download thread both use them.
     */
    private DownloadQueue() {
        HttpUtils.getContext();
        httpClient = new HttpServiceAdapter();
        downloadThread = new HandlerThread("DOWNLOAD_THREAD");
        downloadThread.start();
        looper = downloadThread.getLooper();
        handler = new Handler(looper, handlerCallback);
        pausedUrls = Collections.synchronizedList(new ArrayList());
        cancelledUrls = Collections.synchronizedList(new ArrayList());
        downloadingUrls = Collections.synchronizedList(new ArrayList());
    }

    /**
     * Returns the shared queue and creates it on the first call.
     */
    public static DownloadQueue getInstance() {
        if (null == instance) {
            instance = new DownloadQueue();
        }
        return instance;
    }

    /**
     * 调整数据实体（downloadContent）的状态
     * 
     * @param status 下载状态
     */
    private void onStatusChanged(DownloadState status) {
        // Only FINISH and FAIL change downloadData. WAIT, STARTING and PAUSE leave it as is, but
        // every call still sets downloadData back into content after the switch.
        switch (status) {
        case DOWNLOAD_WAIT:
            break;
        case DOWNLOAD_STARTING:
            break;
        case DOWNLOAD_PAUSE:
            break;
        case DOWNLOAD_FINISH:
            downloadData.status = DownloadState.DOWNLOAD_FINISH.ordinal();
            downloadData.downloadTime = System.currentTimeMillis();
            // The recorded size is the current totalLength cast to int, not the byte count kept by
            // the copy loop.
            downloadData.downloadSize = (int) totalLength;
            // 从downloadingURLS中去除当前url
            removeDownloadingUrl(downloadData.sendUrl);
            break;
        case DOWNLOAD_FAIL:
            downloadData.status = DownloadState.DOWNLOAD_FAIL.ordinal();
            // 从downloadingURLS中去除当前url
            removeDownloadingUrl(downloadData.sendUrl);
            break;
        }
        content.setmDownloadData(downloadData);
    }

    /**
     * 把下载数据通知回调
     * 
     * @param downloadContent
     *            下载请求
     * */
    void notifyCallBack(NativeRequest downloadContent) {
        // Only the bundle reaches the callback, under key "download" with result code "0"; when
        // callBack is null nothing is reported.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("download", downloadContent);
        message.setData(bundle);
        if (callBack != null) {
            callBack.onComplete("0", bundle);
        }
    }

    /**
     * 根据DownLoadData的信息，更新list中各分集所对应的状态信息。
     * 
     * @param url
     *            取到DownLoadData中的url
     */
    private void updateFascicleStatus(String url) {
        // A null or empty url matches no fascicle, so the method returns before touching
        // downloadData.
        if (null == url || "".equals(url)) {
            return;
        }

        // Every fascicle whose url equals the given url gets the status, size, speed and path now
        // held in downloadData, so downloadData must be updated before this is called.
        List frameworkEntityList = downloadData.fascicles;
        Iterator it = frameworkEntityList.iterator();
        while (it.hasNext()) {
            FascicleItem fascicleItem = (FascicleItem) it.next();
            if (url.equals(fascicleItem.url)) {
                fascicleItem.status = downloadData.status;
                fascicleItem.downloadSize = downloadData.downloadSize;
                fascicleItem.speed = downloadData.speed;
                fascicleItem.path = downloadData.path;
            }
        }

        downloadData.fascicles = frameworkEntityList;
    }

    /**
     * 通过url算出的文件名，确定下载的起始位置
     * 
     * @return 请求是否成功
     * **/
    final synchronized boolean startDownload() {
        boolean started = false;
        // 检查该电子书(电子杂志)是否已经下载过，并得到相应的保存文件路径pathname
        File pathname = null;
        // The saved file name starts with a hash of downloadUrl. The first file in the Books
        // folder whose name contains that hash counts as an earlier partial or complete download,
        // and its length becomes the resume point.
        String filename = HttpUtils.hashString(downloadUrl);
        if (filename != null) {
            File path = null;
            path = new File(StorageUtils.getExternalStoragePath()
                    + "/com.melderio.client.dsxs/Books/");
            if (path.exists()) {
                File[] filelist = path.listFiles();
                int length = filelist.length;
                for (int index = 0; index < length; index++) {
                    File temp = filelist[index];
                    if (temp.getName().contains(filename)) {
                        pathname = temp;
                        break;
                    }
                }
            } else {
                // When the folder had to be created, pathname stays null and the download starts
                // from byte 0.
                path.mkdirs();
            }
        }
        long readLength = 0;
        if (pathname == null) {
            downloadData.downloadSize = 0;
        } else {
            readLength = pathname.length();
            // downloadSize is an int, so the stored size is exact only below 2^31 bytes.
            downloadData.downloadSize = (int) readLength;
            // A file whose length equals the expected total is taken as done: it is marked
            // finished and false is returned with no request sent. An empty file never matches,
            // because readLength must be positive.
            if (readLength > 0 && readLength == totalLength) {
                // 如果完全下载下来了，更新文件路径
                downloadData.path = StorageUtils.getExternalStoragePath()
                        + "/com.melderio.client.dsxs/Books/" + pathname.getName();
                onStatusChanged(DownloadState.DOWNLOAD_FINISH);
                return started;
            }
        }

        Map headerList = new HashMap();
        // Example: with totalLength 1 000 000 and 500 000 bytes on disk, 500 000 < 819 200, so the
        // header is "bytes=500000-". With totalLength still 0 and nothing on disk, the header is
        // "bytes=0-819200".
        if (totalLength != 0 && (totalLength - readLength) < DOWNLOAD_PIECE) {
            headerList.put("Range", "bytes=" + readLength + "-");
        } else {
            headerList.put("Range", "bytes=" + readLength + "-" + (readLength + DOWNLOAD_PIECE));
        }
        httpClient.setTimeout(HTTP_TIMEOUT);
        httpClient.setRetryCount(HTTP_TIMEOUT);
        httpClient.setHeaders(headerList);
        boolean bException = true;
        // An attempt that throws a timeout or other IOException is retried. An attempt that
        // returns normally ends the loop, whatever putHeader returned.
        for (int nRetry = 1; bException && nRetry <= COULED_HTTP_REQUEST_ENABLED; nRetry++) {
            started = false;
            bException = false;
            try {
                // putHeader's boolean becomes the method's result; started is reset before each
                // attempt, so a failed attempt leaves it false.
                started = httpClient.putHeader(downloadUrl, HttpMethod.HTTP_GET);
            } catch (SocketTimeoutException e) {
                bException = true;
                e.printStackTrace();
            } catch (ConnectTimeoutException e) {
                bException = true;
                e.printStackTrace();
            } catch (IOException e) {
                bException = true;
                e.printStackTrace();
            }

            if (bException == false) {
                break;
            }

            // 未达到最大重试次数时，延时后再重试
            if (nRetry == COULED_HTTP_REQUEST_ENABLED) {
                // After the last failed attempt the entry is marked DOWNLOAD_FAIL and its url
                // leaves downloadingUrls; the method then returns false.
                onStatusChanged(DownloadState.DOWNLOAD_FAIL);
            } else {
                try {
                    // Blocks the calling thread for 4 seconds before the next attempt.
                    Thread.sleep(DOWNLOAD_DATA_DELAY);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return started;
    }

    /**
     * 判断取消下载队列中是否有当前的链接，如果有证明需要取消当前下载
     * 
     * @param currentUrl
     *            传输数据的起始地址
     * 
     * @return 如果有当前的链接需要取消返回true,否则返回false
     */
    final boolean isCancelled(String currentUrl) {
        String url = currentUrl;
        /**
         * 多分集下载时,用真实的分集url比较
         */
        if (downloadType == DownloadAction.DOWNLOAD_START_FASCICLE) {
            // For fascicle downloads the url of the first fascicle in the list is compared.
            FascicleItem fascicleItem = downloadData.fascicles.get(0);
            url = fascicleItem.url;
        }

        boolean isCancelled = false;
        // A match is consumed: removing the url from cancelledUrls makes it cancel only once, and
        // the entry's sendUrl is also dropped from downloadingUrls.
        if (cancelledUrls.contains(url)) {
            cancelledUrls.remove(url);
            isCancelled = true;
            removeDownloadingUrl(downloadData.sendUrl);
        }
        return isCancelled;
    }

    /**
     * 从downloadingUrls中去除当前url
     * 
     * @param url
     */
    private void removeDownloadingUrl(String url) {
        // enqueue keeps at most one copy of each url in the list, so a single remove clears it.
        if (downloadingUrls.contains(url)) {
            if (downloadingUrls.remove(url)) {
                Logger.error("dltrace3", "remove downloadingUrl from downLoadList when download finished");
            }
        }
    }

    /**
     * 根据url下载，综合该电子书(电子杂志)是否已经下载过、下载是否完成，不在队列、断点续传等，保存文件
     * 
     * @return 传输失败返回false,否则返回true
     */
    final boolean transferStream() {
        boolean bTransferSucc = false;

        // 服务器支持Content-Range，取真实长度
        String content_range = httpClient.getHeader("Content-Range");

        // All the work below depends on a non-empty Content-Range header; without one, the final
        // else branch returns false and no body is read.
        if (content_range != null && !"".equals(content_range)) {
            bTransferSucc = true;
            int lastIndex = -1;
            // The total follows the slash: "bytes 0-819200/2000000" sets totalLength to 2 000 000.
            // A total written as "*" makes parseLong throw NumberFormatException, which this
            // method does not catch.
            lastIndex = content_range.indexOf("/");
            String lengthString = "";
            lengthString = content_range.substring(lastIndex + 1);
            totalLength = Long.parseLong(lengthString);

            long length = 0;
            /**
             * 分集时判断下载数据长度和数据总长度比较
             */
            if (this.downloadType == DownloadAction.DOWNLOAD_START_FASCICLE) {

                // In fascicle mode the count starts from downloadedBytes, the bytes of the current
                // fascicle, rather than from downloadData.downloadSize.
                length = downloadedBytes;
            } else {
                length = downloadData.downloadSize;
            }

            // 已下载的数据总长度==服务器上的电子书(电子杂志)长度，下载完成
            if (length == totalLength) {
                // Already complete: the size is recorded and the finished state is reported once,
                // without opening the body stream.
                downloadData.size = String.valueOf(totalLength);
                // 更新状态并通知回调
                onStatusChanged(DownloadState.DOWNLOAD_FINISH);
                notifyCallBack(content);
                return bTransferSucc;
            }
            InputStream is = httpClient.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            httpClient.getHeader("Content-disposition");
            // Uses the same hash that startDownload searches for, plus fileExtension, so the next
            // resume finds this file.
            String filename = HttpUtils.hashString(this.downloadUrl) + "." + fileExtension;
            FileOutputStream fos = null;
            File path = null;
            path = new File(StorageUtils.getExternalStoragePath()
                    + "/com.melderio.client.dsxs/Books/");
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(StorageUtils.getExternalStoragePath()
                    + "/com.melderio.client.dsxs/Books/" + filename);
            try {
                // Append mode makes new bytes follow the ones already on disk. This relies on the
                // Range start equalling the file's current length, which startDownload sets from
                // that length.
                fos = new FileOutputStream(file, true);
            } catch (FileNotFoundException e2) {
                fos = null;
                e2.printStackTrace();
            }

            try {
                // If the file cannot be opened, the streams are closed, status is set to 1 and the
                // method returns true rather than false.
                if (null == fos) {
                    downloadData.status = 1;
                    content.setmDownloadData(downloadData);
                    bis.close();
                    is.close();
                    return true;
                } else {
                    // 根据传输的数据长度分批次保存数据
                    int count = 0;
                    byte[] buffer = new byte[BUFFER];
                    long sleepBytes = 0;
                    int waitingState = 0;
                    long startTime = System.currentTimeMillis();
                    // Pause and delete are checked after each read and before the write, so when
                    // either one arrives, only the chunk just read is left unwritten.
                    while ((count = bis.read(buffer, 0, BUFFER)) != -1) {
                        // A pause in enqueue sets queuedId to this entry's id and queuedStatus to
                        // the pause state. That differs from the running status, so the copy
                        // stops, and the bytes already written stay on disk for the next resume.
                        if (downloadData.id == queuedId && downloadData.status != queuedStatus) {
                            waitingState = 1;
                        }
                        // 从downloadingURLS中去除当前url
                        removeDownloadingUrl(downloadData.sendUrl);
                        if (waitingState == 1) {
                            downloadData.status = 1;
                            content.setmDownloadData(downloadData);
                            fos.close();
                            bis.close();
                            is.close();
                            return true;
                        }
                        // 判断当前数据是否是删除请求队列中
                        if (isCancelled(downloadUrl)) {
                        	downloadData.status = 1;
							downloadData.path = StorageUtils.getExternalStoragePath()
									+ "/com.melderio.client.dsxs/Books/" + filename;
							content.setmDownloadType(DownloadAction.DOWNLOAD_PLUGIN_DELETE);
							downloadType = DownloadAction.DOWNLOAD_PLUGIN_DELETE;
							content.setmDownloadData(downloadData);
							Logger.error("dltrace_8",
									"~~~~~~~~delete url and close stream ,starting...........");
							fos.close();
							bis.close();
							is.close();
							Logger.error("dltrace_8", "~~~~~~~~close stream,"
							+ "end!");
							return true;
                        }

                        fos.write(buffer, 0, count);
                        // 处理该数据块
                        length += count;
                        sleepBytes += count;
                        long endTime = System.currentTimeMillis() - startTime;
                        // Speed is bytes per millisecond since the last report: 16 384 bytes over
                        // 20 ms gives 819.2. When no time has passed, the division gives Infinity,
                        // which is stored as 0.0; other values are rounded half up to two
                        // decimals.
                        double timeSpan2 = ((double) sleepBytes) / (endTime);
                        if (timeSpan2 > 0) {
                            if (timeSpan2 != Double.NaN && !Double.isInfinite(timeSpan2)) {
                                BigDecimal bigDecimal = new BigDecimal(timeSpan2)
                                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                                timeSpan2 = bigDecimal.doubleValue();
                            } else {
                                timeSpan2 = 0.0;
                            }
                        }
                        String speed = String.valueOf(timeSpan2);
                        // 已下载数据赋值			
                        downloadData.speed = speed;
                        downloadData.size = String.valueOf(totalLength);
                        downloadData.path = StorageUtils.getExternalStoragePath()
                                + "/com.melderio.client.dsxs/Books/" + filename;
                        // The stored progress is the running total, cast to int like the other
                        // sizes.
                        downloadData.downloadSize = (int) length;
                        // 分集更新
                        if (this.downloadType == DownloadAction.DOWNLOAD_START_FASCICLE) {
                            // 当前正在下载的分集状态
                            updateFascicleStatus(this.downloadUrl);
                        }

                        // STARTING leaves downloadData as is, so this call only sets downloadData
                        // into content after each chunk.
                        onStatusChanged(DownloadState.DOWNLOAD_STARTING);
                        content.setmDownloadData(downloadData);

                        // 把下载的信息通知界面
                        if (sleepBytes > READ_PIECE) {

                            // Reached once more than 102 400 bytes have arrived since the last
                            // report, which takes 13 full 8192-byte chunks (106 496 bytes); the
                            // callback is not called for every chunk.
                            if (this.downloadType == DownloadAction.DOWNLOAD_START_FASCICLE) {
                                // 当前正在下载的分集状态
                                updateFascicleStatus(this.downloadUrl);
                            }
                            downloadData.status = DownloadState.DOWNLOAD_STARTING.ordinal();
                            content.setmDownloadData(downloadData);
                            /*
                             * ================ 分集时状态变化代码 ====================
                             */
                            // 分集更新
                            if (this.downloadType == DownloadAction.DOWNLOAD_START_FASCICLE) {
                                // In fascicle mode the callback receives clones of content and
                                // downloadData, with the cloned entry set into the cloned content;
                                // other downloads report content itself.
                                downloadContent tmpContent = null;
                                DownloadEntry tmpDownload = null;
                                try {
                                    tmpContent = (downloadContent) this.content.clone();
                                    tmpDownload = (DownloadEntry) this.downloadData.clone();
                                } catch (CloneNotSupportedException e) {
                                    tmpDownload = null;
                                    e.printStackTrace();
                                }

                                tmpContent.setmDownloadData(tmpDownload);
                                notifyCallBack(tmpContent);
                            } else {
                                notifyCallBack(content);
                            }
                            // 速率更新
                            startTime = System.currentTimeMillis();
                            // Resetting both the timer and the byte count starts a new speed
                            // window for the next report.
                            sleepBytes = 0;
                        }
                    }
                }

            } catch (FileNotFoundException e1) {
                // A read or write failure marks the download failed, drops its url from
                // downloadingUrls, and returns false after the finally block closes the streams.
                onStatusChanged(DownloadState.DOWNLOAD_FAIL);
                e1.printStackTrace();
                return false;
            } catch (IOException e1) {
                onStatusChanged(DownloadState.DOWNLOAD_FAIL);
                e1.printStackTrace();
                return false;
            } finally {
                // Runs on every exit from the try, including the early returns that already closed
                // the streams.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    bis.close();
                    if (is != null) {
                        is.close();
                    }

                } catch (IOException e2) {
                    e2.printStackTrace();
                }

            }

            // 续传机制，下载的字节数小于总下载的字节数，仍然加入队列
            if (length < totalLength) {
                // The stream ended before the total, as when a ranged request returns its 819 201
                // bytes. Status is set to STARTING, and content is posted to the front of the
                // queue with the callback in obj, so the next range is fetched before other queued
                // downloads.
                if (downloadData.status != DownloadState.DOWNLOAD_STARTING.ordinal()) {
                    downloadData.status = DownloadState.DOWNLOAD_STARTING.ordinal();
                }

                // The message's what stays 0, unlike the messages enqueue builds with the entry
                // id.
                Message msgDelay = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("download", content);
                msgDelay.setData(bundle);
                msgDelay.obj = callBack;
                handler.sendMessageAtFrontOfQueue(msgDelay);
            } else {
                // Only an exact match counts as finished and moves on to the next fascicle.
                if (length == totalLength) {
                    // 下载完成，分集时继续下载下一个分集
                    startNextFascicle();
                }
            }
        } else {// 服务器未返回Content-Range
            // Status 1 is set directly, without onStatusChanged, so downloadingUrls is not changed
            // here.
            downloadData.status = 1;
            bTransferSucc = false;
        }
        return bTransferSucc;

    }

    /**
     * 判断是否需要继续下载下一个分集
     * 
     * @return 是否开始下载下一个分集
     */
    private boolean startNextFascicle() {

        // The finished item is marked done first, which also sets downloadSize to totalLength
        // and removes its url from downloadingUrls.
        onStatusChanged(DownloadState.DOWNLOAD_FINISH);
        // Non-fascicle downloads skip the search and only reset totalLength to 0 before returning
        // false.
        if (this.downloadType == DownloadAction.DOWNLOAD_START_FASCICLE) {
            // 把下载的分集长度变为0
            downloadedBytes = 0;
            // 当前正在下载的分集状态
            updateFascicleStatus(this.downloadUrl);
            // The fascicle just finished was updated to FINISH above, so the search takes the
            // first fascicle in list order that is not finished. It loads that fascicle's size
            // into totalLength (a null size leaves totalLength as it was) and its saved byte count
            // into downloadedBytes.
            Iterator it = downloadData.fascicles.iterator();
            String nextFascicleUrl = null;
            while (it.hasNext()) {
                FascicleItem entity = (FascicleItem) it.next();
                // 找到未下载的第一个分集
                if (entity.status != DownloadState.DOWNLOAD_FINISH.ordinal()) {
                    nextFascicleUrl = entity.url;
                    if (entity.size != null) {
                        this.totalLength = Long.valueOf(entity.size);
                    }
                    this.downloadedBytes = entity.downloadSize;
                    break;
                }
            }

            downloadContent tmpContent = null;
            DownloadEntry tmpDownload = null;
            try {
                tmpContent = (downloadContent) this.content.clone();
                tmpDownload = (DownloadEntry) this.downloadData.clone();
            } catch (CloneNotSupportedException e) {
                tmpDownload = null;
                e.printStackTrace();
            }

            tmpContent.setmDownloadData(tmpDownload);
            // Only when an unfinished fascicle remains is the cloned request posted to the front
            // of the queue, with no callback in obj; otherwise no message is sent.
            if (null != nextFascicleUrl) {
                tmpDownload.status = DownloadState.DOWNLOAD_STARTING.ordinal();
                // 放到消息队列开头继续下载。

                Message msgDelay = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("download", tmpContent);
                msgDelay.setData(bundle);
                handler.sendMessageAtFrontOfQueue(msgDelay);
                // The live entry goes back to STARTING after onStatusChanged set it to FINISH.
                this.downloadData.status = DownloadState.DOWNLOAD_STARTING.ordinal();
                return true;
            } else {
                return false;
            }
        }
        this.totalLength = 0;
        return false;
    }

    /**
     * 壳调用停止所有下载方法
     */
	private void moveDownloadingToPaused() {
		// The list is locked while iterating because a synchronizedList only guards single calls.
		// The urls are copied into pausedUrls and also stay in downloadingUrls.
		if (null != downloadingUrls && downloadingUrls.size() > 0) {
			synchronized (downloadingUrls) {
				for (Object url : downloadingUrls) {
					if (!pausedUrls.contains(url)) {
						pausedUrls.add(url);
					}
				}
			}
		}
	}

	/**
	 * 下载电子书(电子杂志)主函数,包括过程监控
	 * @param request 下载请求
	 * @param callBack 回调
	 * @return 暂停、删除等请求是否已直接处理成功
	 */
    public final boolean enqueue(NativeRequest request, ICallBack callBack) {
        Message message = null;
        downloadContent downloadContent = null;
        if (request instanceof downloadContent) {
            downloadContent = (downloadContent) request;
        }

        DownloadAction requestMsgType = null;
        if (null != downloadContent) {
            requestMsgType = downloadContent.getRequestMsgType();			
            String downloadUrl = downloadContent.getRequestURL();
            DownloadEntry downloadData = downloadContent.getmDownloadData();

            switch (requestMsgType) {
            case DOWNLOAD_PLUGIN: {
                // Records this entry as the latest queued one. If another url is still in
                // downloadingUrls, the entry is reported as waiting and is then queued below.
                queuedId = downloadData.id;
                queuedStatus = downloadData.status;
                if (downloadingUrls.size() > 0) {
                    // 如果下载队列正在执行则将当前添加的下载修改为等待状态返回
                    downloadData.status = DownloadState.DOWNLOAD_WAIT.ordinal();
                    downloadContent.setmDownloadData(downloadData);
                    notifyCallBack(downloadContent);
                }
                break;
            }
            case DOWNLOAD_PLUGIN_PAUSE: {
                Logger.error("dltrace_2","httpDownloadQueue downloadHttpContent method ,pause case");
                Logger.error("dltrace_2","downloadurl is " + downloadUrl);
                Logger.error("dltrace_2","DownloadData URL is " + downloadData.sendUrl);
                NetworkMonitor.getInstance(HttpUtils.getContext());
                // Pause is refused with false in airplane mode or without a connection. Otherwise
                // only the status and the shared queuedId/queuedStatus change, which the running
                // copy loop reads to stop; nothing is queued.
                if (NetworkMonitor.isAirplaneModeOn(HttpUtils.getContext())
                        || !NetworkMonitor.getInstance(HttpUtils.getContext()).isConnected()) {
                    return false;
                } else {
                    //将下载状态修改为暂停
                    downloadData.status = DownloadState.DOWNLOAD_PAUSE.ordinal();
                    queuedId = downloadData.id;
                    queuedStatus = downloadData.status;
                    return true;
                }
            }

            case DOWNLOAD_PLUGIN_ALL_PAUSE: {
                // Returns true whether or not anything was downloading; running transfers are only
                // recorded in pausedUrls.
                if (null != downloadingUrls && downloadingUrls.size() > 0) {
                    moveDownloadingToPaused();
                    return true;
                }
                return true;
            }
            case DOWNLOAD_PLUGIN_DELETE: {               
            	// downloadData.status is used as an index into DownloadState.values(), so it must
            	// be a valid ordinal or this throws ArrayIndexOutOfBoundsException.
            	Logger.error("dltrace_7", "delete book status is "
						+ DownloadState.values()[downloadData.status].toString());
            	Logger.error("dltrace_7","url is " + downloadUrl);
            	NetworkMonitor.getInstance(HttpUtils.getContext());
                if (NetworkMonitor.isAirplaneModeOn(HttpUtils.getContext())
                        || !NetworkMonitor.getInstance(HttpUtils.getContext()).isConnected()) {
                    // 如果处于飞行模式或者网络断开状态返回错误
                    return false;
                }
                switch (DownloadState.values()[downloadData.status]) {
                // A running or failed download is cancelled by adding its request url to
                // cancelledUrls, which isCancelled consumes in the copy loop; a null url returns
                // false.
                case DOWNLOAD_STARTING:
                case DOWNLOAD_FAIL:
                    if (null == downloadUrl) {
                        return false;
                    }
                    String url = new String(downloadUrl);
                    if (!cancelledUrls.contains(url)) {
                        cancelledUrls.add(url);
                    }
                    break;
                // For these states, messages whose what equals the entry id are removed from the
                // handler, the url leaves downloadingUrls and the caller is notified; nothing is
                // added to cancelledUrls.
                case DOWNLOAD_WAIT:
                case DOWNLOAD_PAUSE:
                case DOWNLOAD_FINISH:				
                	// 首先删除下载消息队列中的下载消息
                    handler.removeMessages(downloadData.id);
                	// 从downloadingURLS中去除断开后的url
                    removeDownloadingUrl(downloadData.sendUrl);
					notifyCallBack(downloadContent);
                    break;
                default:
                    break;
                }
                return true;
            }
            default:
                break;
            }

            downloadContent.setmDownloadData(downloadData);
            String urlParamDownLoad = downloadData.sendUrl;

            // Removing before adding keeps a single copy of the url, placed at the end of the
            // list.
            if (downloadingUrls.contains(urlParamDownLoad)) {
                // 保证在下载列表里的同一url不会重复添加
                downloadingUrls.remove(urlParamDownLoad);
            }

            downloadingUrls.add(urlParamDownLoad);
            message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("download", downloadContent);
            message.setData(bundle);
            // what carries the entry id so that a later delete can drop this message with
            // removeMessages.
            message.what = downloadContent.getmDownloadData().id;
            message.obj = callBack;
            
            
        }        
        // DOWNLOAD_UPDATE requests go ahead of queued downloads; any other queued request goes to
        // the back.
        if(requestMsgType==DownloadAction.DOWNLOAD_UPDATE)
        {
            handler.sendMessageAtFrontOfQueue(message);           
        }
        else
        {
            handler.sendMessage(message);
        }
        // Reaching this point means the request was queued rather than handled directly, so false
        // is returned.
        return false;
    }
}
