/*
 * Sends a request built from a NativeRequest to the configured server and reports the outcome
 * through an AIDL callback. handleMessage takes the request from the message, sendRequest adds
 * login-type headers and the XML body, and the response headers then set the result code, a token,
 * a guest id and stored counters. When Content-Length is positive, multipart replies for three
 * request types go to HttpResponseParser with this handler passed in, while other bodies are
 * gunzipped into an XML file in the cache directory. actionName, resultCode, resultBundle and
 * callback are instance fields that each handleMessage call resets and the helper methods read.
 */
package com.obletec.bplusc.httpservice.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.client.HttpServiceAdapter;
import com.obletec.bplusc.httpservice.download.http.HttpServiceRequest;
import com.obletec.bplusc.httpservice.download.http.ResponseCallback;
import com.obletec.bplusc.httpservice.network.PhoneStateManager;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.presenter.nativerequest.getPartContent;
import com.obletec.bplusc.presenter.nativerequest.getVerifications;
import com.obletec.bplusc.presenter.nativerequest.subscribeContent4;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtils;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.httpservice.aidl.ICallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 请求响应者
 * 
 * <p>
 * 
 * <pre>
 * 1.请求给定的Web服务，获取响应码及响应数据。
 * 2.multipart 格式的响应交给解析器处理，其余响应解压后保存为本地xml文件。
 * 
 * </pre>
 * 
 * </p>
 * 
 */
public final class ResponseHandler implements Handler.Callback {

    /**
     * The simple class name of the current request; handleMessage must set it before sendRequest
     * reads it for the "register" check.
     */
    String       actionName                  = null;      // Web服务名称
    String                requestUrl                 = null;           // 请求路径
    /**
     * Returns the text after "=" in the last ";"-separated parameter named boundary, or null if
     * there is none. For example, "multipart/mixed; boundary=abc" gives "abc". The value is taken
     * as is, so quotes or trailing spaces stay in it.
     */
    private static String  extractBoundary(String contentType) {

        String[] params = contentType.split(";");
        String boundary = null;
        for (int i = 0; i < params.length; i++) {

            String[] tmp = params[i].split("=");

            if (tmp[0].trim().equals("boundary")) {
                boundary = tmp[1];
            }

        }
        return boundary;
    }

    /**
     * 异步队列回调
     */
    ICallBack callback;

    /**
     * 结果数据
     */
    Bundle                resultBundle;

    /**
     * 返回码
     */
    String                 resultCode;

	private HttpServiceRequest httpClient;

    /**
     * The one client made here is reused for every message this handler processes.
     */
    public ResponseHandler() {
    	HttpUtils.getContext();
       httpClient= new HttpServiceAdapter();
    }

    /**
     * 回叫通知
     */
    final boolean notifyCallback() {

        // An empty code, meaning no header or error ever set one, is reported to the caller as
        // "-1".
        callback.onComplete("".equals(resultCode) ? "-1" : resultCode,
                resultBundle);

        return true;
    }

    /**
     * 使用指定的结果数据回叫通知（供响应解析器调用）
     */
    boolean notifyResult(Bundle bundle) {
        // Passes a caller-supplied Bundle instead of resultBundle but applies the same
        // empty-to-"-1" rule to the current code.
        String code = new String(resultCode);
        callback.onComplete("".equals(code) ? "-1" : code, bundle);
        return true;
    }

    private boolean sendRequest(NativeRequest req) {
        Map<String, String> reqheaders = req.getReqHeader();
        LoginModel loginModelObj = LoginModel.getInstance(HttpUtils.getContext());
        int logintype = loginModelObj.getLoginType();
        // A login-type header supplied by the request is kept; the stored login type is only a
        // default.
        if (!reqheaders.containsKey("x-obletec-login-type")) {
            reqheaders.put("x-obletec-login-type", String.valueOf(logintype));
			}
        // For a request class named "register" the header is forced to "3", overriding any value
        // set above.
        if ("register".equals(actionName)) {
            reqheaders.put("x-obletec-login-type", "3");
        }
        httpClient.setTimeout(12000);
        httpClient.setRetryCount(12000);
        if (reqheaders != null) {
            httpClient.setHeaders(reqheaders);
        }

        // 获取post内容
        String postParams = req.getXMLParam();
        requestUrl = "http://" + ErrorMessages.getServerAddress()
                + (req.getRequestURL() == null ? "" : req.getRequestURL());

        /** 仅处理 XML **/
        if (postParams != null) {
            httpClient.setAttribute(ResponseCallback.APPLICATION_XML, postParams);
        }

        try {
            // The boolean from putHeader is passed back as is; each caught exception sets "-1" and
            // falls through to return false.
            return httpClient.putHeader(requestUrl,req.getRequestType());
        } catch (SocketTimeoutException e) {
            resultCode = "-1";
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            resultCode = "-1";
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            resultCode = "-1";
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = "-1";
            e.printStackTrace();
        }

        return false;

    }

    /**
     * 处理响应
     */
    @Override
    public final boolean handleMessage(Message msg) {
        Bundle b = msg.getData();
        resultBundle = new Bundle();
        // Resetting to "" each time lets notifyCallback tell "no code received" apart from a code
        // sent in a header.
        resultCode = "";
        callback = (ICallBack) msg.obj;
        // Returning here sends no callback, because no request could be read.
        if (b == null) {
            return false;
        }
        /** 获取返回请求名称 **/
        NativeRequest req = (NativeRequest) b.getSerializable("reqInfo");
        Class reqClass = req.getClass();
        // The simple class name drives the special cases below, such as "register",
        // "authenticate4" and the cache file name.
        actionName = reqClass.getSimpleName();
        resultBundle.putInt("req_id", req.getmReq_Id());
        resultBundle.putSerializable("reqInfo", req);

        // When sending fails, the caller always receives "-1" and no response headers are read.
        if (!sendRequest(req)) {
            if (!"".equals(resultCode) && resultCode != null) {
                resultCode = "-1";
            } else {
                resultCode = "-1";
            }
            Logger.error("sunyu", "resultCode is " + resultCode + " action is "
                    + actionName);
            notifyCallback();
            return false;
        }
        String contentLength = httpClient.getHeader("Content-Length");
        // A result-code header overrides the empty default, and this code is what the callback
        // receives unless a later step sets "-1".
        String xmlResultCode = httpClient.getHeader("result-code");// 返回码
        if (xmlResultCode != null) {
            resultCode = xmlResultCode;
        }
        String tokenId = httpClient.getHeader("tokenId");
        // The token is passed on only for authenticate4 requests and only when it is non-empty.
        if ("authenticate4".equals(actionName) && tokenId != null
                && !"".equals(tokenId)) {
            resultBundle.putString("tokenId", tokenId);
        }
        // Verification message send count, returned in the response headers
        String reCount = httpClient.getHeader("x-obletec-counter");
        // Message returned in the response headers to show to the user
        String customMsg = httpClient.getHeader("x-result-msg");
        String visitorMsisdn = httpClient.getHeader("visitorMsisdn");
        if ((visitorMsisdn != null) && (!"".equals(visitorMsisdn))) {
            ReaderPreferences.setGuestId(visitorMsisdn);
        }
        // Both keys are always written, with null values when the headers are absent.
        resultBundle.putString("resultMsg", customMsg);
        resultBundle.putString("msisdn", visitorMsisdn);

        try {
            // For 9004 the counter header is stored when it parses to zero or more; a missing or
            // bad counter resets the stored int to 0 and the stored string to "". Exceptions here
            // are swallowed so the callback still fires.
            if ("9004".equals(xmlResultCode)) {
                int count = StringUtils.parseInt(reCount, -1);
                if (count >= 0) {
                    PhoneStateManager.getInstance(HttpUtils.getContext())
                            .saveIntValue(count);
                    
                } else {
                    PhoneStateManager.getInstance(HttpUtils.getContext())
                            .saveIntValue(0);
                    PhoneStateManager.getInstance(HttpUtils.getContext())
                            .saveStringValue("");
                }
            } else if ("6000".equals(xmlResultCode)) {
                PhoneStateManager.getInstance(HttpUtils.getContext())
                        .isNetworkAllowed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        resultBundle.putString("reqInterfaceName", actionName);

        // A missing or non-numeric Content-Length parses to -1, so the body is skipped and only
        // the header-derived code is reported.
        int resultLength = StringUtils.parseInt(contentLength, -1);

        if (resultLength > 0) {

            // On success this branch sends no callback itself; the parser was built with this
            // handler so it can report through notifyResult.
            if ((req instanceof getPartContent)
                    || (req instanceof subscribeContent4)
                    || (req instanceof getVerifications)) {
                InputStream contentStream = null;
                try {
                    HttpResponseParser parser = new HttpResponseParser(this);
                    contentStream = httpClient.getInputStream();
                    String newLength = httpClient.getHeader("Content-Length");
                    // The stream is fetched again and Content-Length is checked again; a null
                    // stream, missing length or "0" is reported as "-1".
                    if (contentStream == null || newLength == null
                            || "0".equals(newLength)) {
                        resultCode = "-1";
                        notifyCallback();
                        return false;
                    }

                    String contentType = httpClient.getHeader("Content-Type");
                    String boundary = null;
                    if (contentType != null) {
                        boundary = extractBoundary(contentType);
                    }
                    // The parser expects the delimiter form, for example "--abc" for boundary
                    // "abc".
                    parser.boundary = "--" + boundary;
                    parser.parse(contentStream);

                } catch (Exception e) {
                    e.printStackTrace();
                    resultCode = "-1";
                    notifyCallback();
                } finally {
                    if (contentStream != null) {
                        try {
                            contentStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Both outcomes of the multipart branch end here without reaching the
                // notifyCallback at the end of the method.
                return false;
            }

            // A failed save turns even a server success code into "-1".
            if (!saveResponseToFile(reqClass.getSimpleName(),
                    req.getCustomSuffix())) {
                resultCode = "-1";
            }
        }
        notifyCallback();
        return false;
    }

    /**
     * 获取返回的HTTP BODY内容（gzip），解压后保存为xml文件到缓存目录
     * 
     * @param requestName 请求名称
     * @param customSuffix 文件名后缀
     * @return 是否保存成功
     */
    private boolean saveResponseToFile(String requestName, String customSuffix) {
        // Reads the response body as gzip and writes the decompressed bytes to a cache file named
        // after the request class. The file is named "<cacheDir>login_7.xml" for requestName
        // "login" and suffix "7", or "<cacheDir>login.xml" with an empty suffix; the name is
        // appended directly to the cache path with no separator added. It returns true only after
        // the whole stream has been copied, and any IOException, including a body that is not
        // gzip, gives false.
        boolean saveResult = false;
        InputStream contentStream = null;
        FileOutputStream fileOutput = null;
        try {
            contentStream = httpClient.getInputStream();
            GZIPInputStream gzipInputStream = new GZIPInputStream(
                    contentStream);
            File file = new File(StorageUtils.getCacheDir());
            if (!file.exists()) {
                file.mkdirs();
            }
            StringBuilder filePath = new StringBuilder();
            filePath.append(StorageUtils.getCacheDir()).append(requestName);

            if (!StringUtils.isEmpty(customSuffix)) {
                filePath.append("_").append(customSuffix);
            }

            filePath.append(".xml");
            File clearConfigObjectFile = new File(filePath.toString());
            if (!clearConfigObjectFile.exists()) {
                clearConfigObjectFile.createNewFile();
            }
            // Opening with append set to false replaces any earlier content of the file.
            fileOutput = new FileOutputStream(clearConfigObjectFile, false);
            int resultLength = 0;
            final int IOBUFFER = 8 * 1024;
            byte[] buffer = new byte[IOBUFFER];
            while (true) {
                resultLength = gzipInputStream.read(buffer);
                if ((resultLength == -1)) {
                    break;
                }
                fileOutput.write(buffer, 0, resultLength);
            }
            saveResult = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (contentStream != null) {
                    contentStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fileOutput != null) {
                    fileOutput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return saveResult;
    }
}
