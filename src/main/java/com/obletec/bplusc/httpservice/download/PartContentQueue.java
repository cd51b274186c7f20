/*
 * Runs part-content downloads one at a time on a singleton message queue and reports each result
 * through an AIDL callback. enqueue accepts only downloadContent requests, packs the request into
 * a Message and posts it to the inherited handler. handleMessage then sets headers for part
 * requests, reads the whole response body into a byte array and calls onComplete with "0" or "-1"
 * and a Bundle holding the bytes and the total size. The HTTP client and the download fields live
 * on the instance and are shared by every request the queue handles.
 */
package com.obletec.bplusc.httpservice.download;

import android.os.Bundle;
import android.os.Message;

import com.obletec.bplusc.httpservice.client.HttpServiceAdapter;
import com.obletec.bplusc.httpservice.download.http.HttpMethod;
import com.obletec.bplusc.httpservice.download.http.HttpServiceRequest;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.presenter.nativerequest.PartDownloadContent;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.httpservice.aidl.ICallBack;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 部分内容下载线程
 */
// Singleton
public final class PartContentQueue extends BaseMessageQueue {
    /**
     * Public and assigned lazily by getInstance; it stays null until the first call.
     */
    public static PartContentQueue          instance;
    private final String logTag = "HttpPartContentQueue";

    /**
     * Replaced on every request; it holds either the exact expected length or a buffer that grows
     * and is then trimmed.
     */
    private  byte[]                  contentBytes;       // 文件内容字节
    /**
     * Total size taken from the text after "/" in Content-Range; it keeps its previous value when
     * a response has no such header.
     */
    private  String                  downloadSize;       // 内容总大小
    private  DownloadAction      requestMsgType;    // 请求消息类型
    private  HttpServiceRequest       httpClient;          // HTTP客户端
    private  String                         resultCode;            // 返回码

    private  Bundle                          responseBundle;       // 返回内容
    private  ICallBack                        callback;              // 回调接口
    /**
     * Assigned only for DOWNLOAD_PART_LISTENBOOK requests, so other request types read whatever
     * value an earlier part request left here.
     */
    private  int                                  contentLength;        // 下载内容长度

    /**
     * 此类被声明为 singleton 的唯一方式
     */
    private PartContentQueue() {

        super("PART_CONTENT_QUEUE");

        HttpUtils.getContext();
        // A single client instance serves every request this queue handles, so headers and
        // timeouts set for one request are applied on that same object for later ones.
        httpClient=new HttpServiceAdapter();
        responseBundle = new Bundle();
    }

    // 单件初始化
    public static PartContentQueue getInstance() {

        // Creates the queue on first use and returns that same object on every later call.
        if (instance == null) {
            instance = new PartContentQueue();
        }

        return instance;
    }

    /**
     * <p>
     * 发送请求到队列（非阻塞式执行）
     * </p>
     * 
     * @param req 请求
     * @param callback 回调接口
     * @return 是否已放入队列
     */
    public final boolean enqueue(NativeRequest req, ICallBack callback) {

        Logger.error(logTag, "into "+logTag);
        // The callback is also carried in msg.obj, and handleMessage reads it back from there.
        this.callback = callback;

        Message msg = Message.obtain();
        msg.obj = callback;

        Bundle b = new Bundle();
        // The key "reqImage" must match the key that handleMessage reads.
        b.putSerializable("reqImage", req);

        msg.setData(b);

        // Other request types are not posted and return false, and their callback is never
        // invoked.
        if (req instanceof downloadContent) {
            Logger.error(logTag, "request instance of downloadcontet");
            requestMsgType = ((downloadContent) req).getRequestMsgType();
            return handler.sendMessage(msg);
        } else {
            Logger.error("sunyu", "request instance of downloadcontet fail");
        }

        return false;
    }

    /**
     * <p>
     * 获取响应信息
     * </p>
     * 
     * @param msg 线程处理消息队列
     */
    @Override
    public final boolean handleMessage(Message msg) {

        Logger.error(logTag, "into ImageQueue callback");
        NativeRequest req = (NativeRequest) msg.getData().getSerializable(
                "reqImage");

        callback = (ICallBack) msg.obj;
        // A new Bundle is made per message so keys from an earlier response do not leak into this
        // one.
        responseBundle = new Bundle();
        responseBundle.putInt("req_id", req.getmReq_Id());

        requestMsgType = req.getRequestMsgType();

        if (req instanceof downloadContent) {
            downloadContent reqA = (downloadContent) req;

            switch (requestMsgType) {
            case DOWNLOAD_PART_LISTENBOOK:
                Map headers = reqA.getReqHeader();
                // The requested Range is echoed back to the caller only when the request carried
                // headers.
                if (headers.size() > 0) {
                    responseBundle.putString("Range",
                            (String) headers.get("Range"));
                }
                httpClient.setHeaders(headers);
                contentLength = reqA.getmDownloadContentLength();
                break;
            default:
                break;
            }
        }

        // Process the response
        InputStream contentStream = null;
        try {

            String url = req.getRequestURL();
            httpClient.setTimeout(12000);
            httpClient.setRetryCount(12000);
            // This call with the URL and GET must come before any header or stream is read from
            // httpClient, because the reads below take their values from the same client.
            httpClient.putHeader(url,HttpMethod.HTTP_GET);
            String range = httpClient.getHeader("Content-Range");
            // For example, "bytes 0-8191/100000" splits into two parts, so downloadSize becomes
            // "100000"; a value with no "/" leaves downloadSize unchanged.
            if (!(range == null)) {
                String[] ranges = range.split("/");
                if (ranges.length > 1) {
                    downloadSize = ranges[1];
                }
            }
            contentStream = httpClient.getInputStream();

            boolean lengthUnknown = false;
            // The length from the request wins; otherwise Content-Length is used, and a missing or
            // unparsable header (parsed as -1) switches to a growable buffer, while a header of
            // "0" gives an empty fixed buffer that rejects any data.
            if (contentLength <= 0) {
                int headerLength = StringUtils.parseInt(
                        httpClient.getHeader("Content-Length"), -1);
                lengthUnknown = headerLength < 0;
                contentBytes = new byte[lengthUnknown ? 0 : headerLength];
            } else {
                contentBytes = new byte[contentLength];
            }

            int totalLength = 0;
            int len = 0;
            byte[] b = new byte[8192];

            // totalLength is advanced at the top of each pass by the previous read, so when read
            // returns -1 it already equals the byte count copied.
            while (len != -1) {
                totalLength += len;
                len = contentStream.read(b);
                if (len != -1) {
                    // With an unknown length the buffer starts empty: a first read of 8192 grows
                    // it to max(0, 8192) = 8192, and a second read of 8192 grows it to max(16384,
                    // 16384); with a known length any overflow aborts with an IOException that
                    // ends as "-1".
                    if (len > contentBytes.length - totalLength) {
                        if (!lengthUnknown) {
                            throw new IOException("content exceeds expected length "
                                    + contentBytes.length);
                        }
                        contentBytes = Arrays.copyOf(contentBytes,
                                Math.max(contentBytes.length * 2, totalLength + len));
                    }
                    System.arraycopy(b, 0, contentBytes, totalLength, len);
                    
                }
            }

            // Trims the doubled buffer to the bytes actually received, for example 16384 down to
            // 12000.
            if (lengthUnknown) {
                contentBytes = Arrays.copyOf(contentBytes, totalLength);
            }
            contentStream.close();
            // "0" is set only after the whole body has been read; every exception path below sets
            // "-1" instead.
            resultCode = "0";

            // 将返回的数据保存到bundle中 供后面使用
            responseBundle.putString("/data/data/com.melderio.client.dsxs/cache/images/",
                    req.getRequestURL());

            responseBundle.putByteArray("bytes", contentBytes);
            responseBundle.putString("downloadSize", downloadSize);
            if (req instanceof PartDownloadContent) {
                responseBundle.putString("download_id",
                        ((PartDownloadContent) req).getDownloadId());
            }

        } catch (ConnectException e) {
            resultCode = "-1";
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            resultCode = "-1";
            e.printStackTrace();
        } catch (SocketException e) {
            resultCode = "-1";
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = "-1";
            e.printStackTrace();
        } catch (Exception e) {
            resultCode = "-1";
            e.printStackTrace();
        } finally {
            if (contentStream != null) {
                try {
                    contentStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs after success and after every caught failure, so the caller gets exactly one
        // completion per handled message.
        callback.onComplete(resultCode, responseBundle);
        return true;
    }
}
