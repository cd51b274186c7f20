/*
 * Handles the "subscribeContent4" result. When the request asks for it, the file named in the
 * request bundle is parsed as XML into a ResponseDocument, which is stored under "doc" in that
 * same bundle. The bundle then travels as the message data, with what 10 and the return code in
 * arg1.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.XmlParser;
import com.obletec.bplusc.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 线程处理器——subscribeContent4 : 订阅回调
 * 
 * 
 */
public final class SubscribeContent4Presenter extends AbsPresenter {

    public SubscribeContent4Presenter(final Context context, final Handler handler) {

        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        String filename = reqInfo.getString("filename");
        Logger.error("SubscribeContent4Presenter", "filename : " + filename);
        // Bundle.getBoolean returns false when "isXML" is absent, so then no parsing happens and
        // no "doc" entry is added.
        boolean isXml = reqInfo.getBoolean("isXML");

        if (isXml) {
            Logger.debug("SubscribeContent4Presenter", "getSaxData.......");
            ResponseDocument doc = parseDocument(filename);
            // "doc" may hold null, which happens when parsing threw, when the file name was null
            // or when request is null.
            reqInfo.putSerializable("doc", doc);
        }

        Message msg = new Message();
        msg.setData(reqInfo);
        msg.arg1 = Integer.valueOf(returnCode);

        msg.what = 10;

        this.handler.sendMessage(msg);

    }

    private ResponseDocument parseDocument(String path) {
        ResponseDocument doc = null ;

        // Parsing runs only when a request has been set; otherwise the method returns null without
        // touching the file.
        if (this.request != null) {
            StringBuilder filePath = path != null ? new StringBuilder(path) : null;

            InputStream inputStream = null;

            if (null != filePath) {
                try {
                    inputStream = new FileInputStream(new File(filePath.toString()));
                    XmlParser parser = new XmlParser();
                    doc = parser.parseStream(inputStream, filePath.toString());
                } catch (final Exception e) {
                    Logger.error("SubscribeContent4Presenter", "get doc from filename error : " + e.toString());
                } finally {
                    // The stream is closed in finally whether parsing succeeded or threw, and a
                    // failure to close is only printed.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        return doc;
    }

    @Override
    public String getRequestName() {
        return "subscribeContent4";
    }
}
