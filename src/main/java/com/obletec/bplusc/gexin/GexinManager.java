/*
 * A process-wide singleton that sends two kinds of requests through presenters and reports each
 * result to a ResultCallback via CallbackHandler. reportRecommend posts a click report for an item
 * and returns at once. fetchGexinToken blocks its thread in a private Looper until the result
 * arrives.
 */
package com.obletec.bplusc.gexin;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.presenter.RecommendMsgClickPresenter;
import com.obletec.bplusc.presenter.SaveAoiTokenPresenter;

public final class GexinManager {
    private static GexinManager instance;
    private Context appContext;

    private GexinManager(Context context) {
        this.appContext = context;
    }

    /**
     * Creates the single instance on first use; only the first context passed is kept, and later
     * arguments are ignored.
     */
    public static GexinManager getInstance(Context context) {
        if(instance == null) {
            instance = new GexinManager(context);
        }
        return instance;
    }

    public final void reportRecommend(GexinItem item, ResultCallback callback) {
        // No Looper is passed, so the handler delivers on the calling thread's existing Looper and
        // quits nothing.
        CallbackHandler handler = new CallbackHandler(this, callback, null);
        RecommendMsgClickPresenter presenter = new RecommendMsgClickPresenter(appContext, handler);
        // A null item sends no request, so the callback is never invoked.
        if(item != null) {
            String recommendMsgId = item.messageId;
            String contentType = item.contentType;
            String recommendType = item.recommendType;
            String contentId = item.contentId;
            String terminalNodeId = item.terminalNodeId;
            String uesUrl = item.uesUrl;

            Bundle inputParam = new Bundle();
            inputParam.putString("recommendMsgId", recommendMsgId);
            inputParam.putString("recommendType", recommendType);
            inputParam.putString("contentType", contentType);
            // The last three fields are sent only when non-null, while the first three keys are
            // always put, even with null values.
            if(contentId != null) {
                inputParam.putString("contentId", contentId);
            }
            if(terminalNodeId != null) {
                inputParam.putString("terminalNodeId", terminalNodeId);
            }
            if(uesUrl != null) {
                inputParam.putString("uesUrl", uesUrl);
            }
            presenter.sendRequest(inputParam);
        }
    }

    public final void fetchGexinToken(ResultCallback callback) {
        ReaderPreferences.init(appContext);
        String gxToken = ReaderPreferences.getGexinCid();
        // When the stored id is missing or empty, nothing is sent and the callback never runs.
        if(gxToken != null && !gxToken.equals("")) {
            // run a private looper until the callback handler quits it
            Looper.prepare();
            Looper looper = Looper.myLooper();
            CallbackHandler handler = new CallbackHandler(this, callback, looper);
            SaveAoiTokenPresenter presenter = new SaveAoiTokenPresenter(appContext, handler);
            Bundle inputParam = new Bundle();
            inputParam.putString("token", gxToken);
            presenter.sendRequest(inputParam);
            Looper.loop();
        }
    }
}
