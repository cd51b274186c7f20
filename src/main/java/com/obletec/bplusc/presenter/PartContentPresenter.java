/*
 * Handles "getPartContent" replies, where the bundle names a downloaded file and flags whether it
 * is XML. For XML replies, onResult either parses that file through loadDocument or, for code
 * 2016, hands it to ProductInfoFactory. It then sends message 3 carrying the bundle, and non-XML
 * replies pass through with the bundle unchanged.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.content.ProductInfoFactory;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.XmlParser;
import com.obletec.bplusc.util.Logger;

import java.io.File;
import java.io.FileInputStream;

/**
 * 部分章节内容
 */
public final class PartContentPresenter extends AbsPresenter {
    /**
     * 构造方法
     * 
     * @param context
     *            上次context
     * @param handler
     *            用于处理返回消息
     */
    public PartContentPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final void onResult(final String code, final Bundle bundle) {
        final Message msg = new Message();
        msg.arg1 = Integer.valueOf(code);
        // The file path comes from the reply bundle, not from getCachePath, so a null bundle
        // throws here.
        String filename = bundle.getString("filename");

        if (bundle.getBoolean("isXML")) {
            // For XML replies other than 2016, the parsed document travels in the bundle under
            // "doc". For 2016, the product info goes in obj instead.
            if (msg.arg1 != 2016) {
                ResponseDocument doc = loadDocument(filename);
                bundle.putSerializable("doc", doc);
            } else {
                msg.obj = ProductInfoFactory.create(filename);
            }
        }
        // setData runs for every reply, so "filename", "isXML" and any "doc" all reach the handler
        // through getData().
        msg.setData(bundle);
        msg.what = 3;

        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public final String getRequestName() {
        return "getPartContent";
    }

    /**
     * Returns null when the inherited request field is null, when the path is null, or when
     * opening or parsing fails. Failures are logged, not thrown.
     */
    private ResponseDocument loadDocument(String filepath) {
        FileInputStream is = null;
        ResponseDocument doc = null;
        try {
            if (request != null) {
                StringBuilder path = filepath != null ? new StringBuilder(filepath) : null;
                if (path != null) {
                    try {
                        is = new FileInputStream(new File(path.toString()));
                        doc = new XmlParser().parseStream(is, path.toString());
                    } catch (Exception e) {
                        Logger.error("GetPartContentPresenter", "get doc from filename error : "
                                + e.toString());
                    }
                }
            }
        } finally {
            // The stream is closed in finally whether or not parsing succeeded. A failure while
            // closing is only printed.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        return doc;
    }
}
