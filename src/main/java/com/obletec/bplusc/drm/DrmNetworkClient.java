/*
 * Sends one GET request for the DRM services and passes the outcome to the request's observer
 * before it returns. A caller builds a PluginActionCallback with a host-and-path URL, flat header
 * pairs and an observer. sendRequest sets the default and custom headers and issues the call
 * through the adapter. It then collects a status, the result-code, RegCode and RspDigest headers,
 * the HTTP code and the body into a PluginOptionsDialog. The single instance reuses one header map
 * and one adapter for every call.
 */
package com.obletec.bplusc.drm;

import com.obletec.bplusc.drm.net.PluginActionCallback;
import com.obletec.bplusc.drm.net.PluginOptionsDialog;
import com.obletec.bplusc.httpservice.client.HttpServiceAdapter;
import com.obletec.bplusc.httpservice.download.http.HttpMethod;
import com.obletec.bplusc.httpservice.download.http.HttpServiceRequest;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

/**
 * 认证服务网络请求
 * 
 */
public final class DrmNetworkClient {

    /**
     * Created lazily on the first getInstance call and kept for the life of the class.
     */
    private static DrmNetworkClient instance;
    private HttpServiceRequest httpClient;
    /**
     * Shared by every request and cleared at the start of each send, so headers from an earlier
     * request never carry over.
     */
    private Map headers;

    private DrmNetworkClient() {
        httpClient = new HttpServiceAdapter();
        headers = new HashMap();
    }

    public static DrmNetworkClient getInstance() {
        if (instance == null) {
            instance = new DrmNetworkClient();
        }
        return instance;
    }

    /**
     * Because the observer is called inside this method, callers such as RegCodeService and
     * TicketService can read the state their onResponse stored as soon as this call returns.
     */
    public final void sendRequest(PluginActionCallback request) {
        httpClient.setTimeout(12000); // 12 seconds
        httpClient.setRetryCount(12000);
        // add default HTTP request header below
        String originalUrl = request.url;
        String url = "http://" + originalUrl;
        headers.clear();
        headers.put("Accept", "*/*");
        headers.put("User-Agent", "Mozilla/4.0");
        headers.put("Version", ErrorMessages.getVersion());
        // add customized HTTP request header below
        String[] params = request.params;
        // params is a flat list of name/value pairs, so it needs an even length; an odd length
        // makes params[i + 1] throw.
        for (int i = 0; i < params.length; i = i + 2) {
            headers.put(params[i], params[i + 1]);
        }
        InputStream input = null;
        byte[] content = null;
        PluginOptionsDialog response = new PluginOptionsDialog();
        // Status codes that the observers switch on: 1 when the call raises no exception, 11 for a
        // SocketTimeoutException and 2 for any other exception.
        int status;
        String resultCode = "0";
        int code = -1;
        String[] values = null;
        try {
            httpClient.setHeaders(headers);
            httpClient.putHeader(url, HttpMethod.HTTP_GET);
            status = 1;
        } catch (Exception e) {
            Logger.error("DrmNetworkService",
                    "sendGetRequest failed error is " + e.toString());
            if (e instanceof SocketTimeoutException) {
                status = 11;
            } else {
                status = 2;
            }
        }
        // Each header read has its own try, so one failure keeps only that value at its default
        // ("0", -1 or null) and does not stop the rest.
        try {
            resultCode = httpClient.getHeader("result-code");
        } catch (Exception e) {
        }

        try {
            code = httpClient.getCode();
        } catch (Exception e) {
        }
        // Slot 0 holds RegCode and slot 1 holds RspDigest, in the order RegCodeService.onResponse
        // reads them.
        values = new String[2];
        try {
            values[0] = httpClient.getHeader("RegCode");
            values[1] = httpClient.getHeader("RspDigest");
        } catch (Exception e) {
            values[0] = null;
            values[1] = null;
        }
        content = null;
        input = httpClient.getInputStream();
        
        try {
            String lengthHeader = httpClient.getHeader("Content-Length");
            // With no header the length is Long.MAX_VALUE, so the loop reads until end of stream;
            // with "100" it stops after at most 100 bytes.
            long len = lengthHeader == null ? Long.MAX_VALUE : Long
                    .parseLong(lengthHeader);
            // A negative length, or an announced length above Integer.MAX_VALUE, is rejected
            // because the bytes must fit in one array.
            if (len < 0 || (lengthHeader != null && len > Integer.MAX_VALUE)) {
                throw new IOException("invalid Content-Length: " + len);
            }
            // read in chunks up to the announced length, or to the end of
            // the stream when none is announced; the buffer grows
            // only with the bytes actually received
            ByteArrayOutputStream received = new ByteArrayOutputStream(
                    (int) Math.min(len, 8192));
            byte[] chunk = new byte[8192];
            long remaining = len;
            while (remaining > 0) {
                int count = input.read(chunk, 0,
                        (int) Math.min(chunk.length, remaining));
                if (count < 0) {
                    break;
                }
                received.write(chunk, 0, count);
                remaining -= count;
            }
            content = received.toByteArray();
        } catch (Exception ioe) {
            Logger.error("DrmNetworkService", "getContent error is "
                    + ioe.toString());
            // Any body failure, including a null input stream, leaves code at -1 and content null
            // so observers can tell the body is missing.
            code = -1;
            content = null;
        }
        if (content != null) {
            Logger.verbose("DrmNetworkService", "data begin" + content.length);
        }
        Logger.verbose("DrmNetworkService", "resultcode : " + resultCode);
        Logger.verbose("DrmNetworkService", "responseCode : " + code);
        Logger.verbose("DrmNetworkService", "RegCode received : " + (values[0] != null));
        Logger.verbose("DrmNetworkService", "RspDigest : " + values[1]);
        // fill PluginOptionsDialog
        try {
            response.content = content;
            response.code = code;
            response.requestType = request.requestType;
            response.type = status;
            response.resultCode = resultCode;
            response.values = values;
            // Exceptions thrown by the observer, such as a parse error on resultCode, are caught
            // and logged here and never reach the caller.
            request.observer.onResponse(response);
        } catch (Exception e) {
            Logger.error("DrmNetworkService",
                    "fill respone error : " + e.toString());
        } finally {
            // The stream is closed whether or not filling the response or the observer callback
            // succeeded.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
