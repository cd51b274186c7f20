/*
 * Routes each incoming NativeRequest to the component that serves its DownloadAction. Generic HTTP
 * requests go to this queue's own handler, answered by ResponseHandler; image and part-content
 * requests go to ImageDownloadQueue, listen-book parts to PartContentQueue, and plugin actions to
 * DownloadQueue. Content download actions start DownloadContentService. One lazily created
 * instance is shared through getInstance.
 */
package com.obletec.bplusc.httpservice.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.service.DownloadContentService;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.httpservice.aidl.ICallBack;

public final class HttpMessageQueue extends BaseMessageQueue {

    private Handler.Callback callback = new ResponseHandler();
    public static HttpMessageQueue instance;

    private HttpMessageQueue() {
        initQueue("HTTP_QUEUE", callback);
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static HttpMessageQueue getInstance () {
        if(instance == null) {
            instance = new HttpMessageQueue();
        }
        return instance;
    }

    /**
     * Returns whether the target queue accepted the request; the service-start cases and unmatched
     * actions leave the result false.
     */
    public boolean enqueue(NativeRequest request, ICallBack callBackObj) {
        boolean result = false;
        synchronized (this) {
            DownloadAction action = request.getRequestMsgType();
            // The callback travels in msg.obj and the request under "reqInfo". The message is only
            // sent in the GENERALIZATION_HTTP case, since the other branches pass the request and
            // callback on directly.
            Message msg = Message.obtain();
            msg.obj = callBackObj;
            Bundle bundle = new Bundle();
            bundle.putSerializable("reqInfo", request);
            msg.setData(bundle);
            Logger.error("devtrace","request type is " + action.toString());
            switch (action) {

                case GENERALIZATION_HTTP:
                    result = handler.sendMessage(msg);
                    break;

                case DOWNLOAD_PART_CONTENT:
                case DOWNLOAD_IMAGE_HTTP:
                    Logger.error("devtrace","HttpMsg Queue case image");
                    result = ImageDownloadQueue.getInstance().enqueue(request, callBackObj);
                    break;

                case DOWNLOAD_PART_LISTENBOOK:
                    Logger.error("devtrace","HttpMsg Queue case partContent");
                    result = PartContentQueue.getInstance().enqueue(request, callBackObj);
                    break;

                case DOWNLOAD_START:
                case DOWNLOAD_PAUSE:
                case DOWNLOAD_ALL_PAUSE:
                case DOWNLOAD_DELETE:
                case DOWNLOAD_UPDATE:
                case DOWNLOAD_START_FASCICLE:
                    // Only the request reaches the service, as the "download" extra; the callback
                    // object is not forwarded on this path.
                    Intent startService = new Intent(HttpUtils.getContext(), DownloadContentService.class);
                    startService.putExtra("download", request);
                    HttpUtils.getContext().startService(startService);
                    break;

                case DOWNLOAD_PLUGIN:
                case DOWNLOAD_PLUGIN_PAUSE:
                case DOWNLOAD_PLUGIN_ALL_PAUSE:
                case DOWNLOAD_PLUGIN_DELETE:
                    result = DownloadQueue.getInstance().enqueue(request,callBackObj);
                    break;

                default:
                    break;
            }
        }

        return result;


    }
}
