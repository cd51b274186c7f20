/*
 * Supplies the registration code that DrmStorage uses to derive ticket keys. getRegCode reads the
 * cached regcode file first, and may go to the server when a network connection is present.
 * requestRegCode sends a digest through DrmNetworkClient, and the response comes back into
 * onResponse within the same call. onResponse checks the returned code against its digest and
 * rewrites the regcode file, which getRegCode then reads again. Failures are reported through the
 * callback stored by the latest getRegCode call.
 */
package com.obletec.bplusc.drm;

import com.obletec.bplusc.drm.net.PluginActionCallback;
import com.obletec.bplusc.drm.net.PluginOptionsDialog;
import com.obletec.bplusc.download.listener.HttpObserver;
import com.obletec.bplusc.download.listener.ProgressListener;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 注册码服务
 * 
 */
public final class RegCodeService implements HttpObserver {

    private static RegCodeService instance;
    /**
     * Replaced on every getRegCode call and read by onResponse during the request; resetCallback
     * clears it.
     */
    private ProgressListener callback;

    private RegCodeService() {
        // Singleton
		DrmStorage.initDirectories();
    }

    public static RegCodeService getInstance() {
        if (instance == null) {
            instance = new RegCodeService();
        }
        return instance;
    }

    public static void resetCallback() {
        if (instance != null) {
            instance.callback = null;
        }
    }

    /**
     * A code shorter than 12 characters counts as missing. With forceReget, the server is asked
     * first when connected, and the file is read afterwards either way. Without it, a valid cached
     * code is returned at once, and the server is asked only when the cached code is missing. Code
     * 92 is reported when no usable code is found.
     */
    public final String getRegCode(ProgressListener cb, boolean forceReget) {

        callback = cb;
        String regCode = null;
        if (forceReget) {
            if (NetworkMonitor.getInstance(HttpUtils.getContext())
                    .isConnected()) {
                requestRegCode();
            }
            regCode = readRegCodeFile();
            if (regCode == null || regCode.length() < 12) {// fail to
                // get
                // regcode
                if (callback != null) {
                    callback.onProgress(92);
                }
            }
        } else {
            regCode = readRegCodeFile();
            if (regCode != null && regCode.length() >= 12) {
                return regCode;
            }
            if (NetworkMonitor.getInstance(HttpUtils.getContext())
                    .isConnected()) {
                requestRegCode();
                regCode = readRegCodeFile();
            } else if (callback != null) {
                callback.onProgress(92);
            }
        }
        return regCode;
    }

    /**
     * The ReqDigest header carries the buildDigest bytes as a String. requestType 0 makes a failed
     * call report 91 in onResponse.
     */
    private void requestRegCode() {
        byte[] digest = buildDigest();
        String strDigest = new String(digest);
        StringBuffer buf = new StringBuffer(ErrorMessages.getServerAddress());
        buf.append("/drmc/authenticate");
        String url = buf.toString();
        String[] params = new String[2];
        params[0] = "ReqDigest";
        params[1] = strDigest;
        PluginActionCallback request = new PluginActionCallback(url, params,
                this);
        request.requestType = 0;
        request.keys = new String[2];
        request.keys[0] = "RegCode";
        request.keys[1] = "RspDigest";
        DrmNetworkClient.getInstance().sendRequest(request);

    }

    /**
     * The digest covers version, then userId, then password. The userId is left out when the login
     * type is 4.
     */
    public final static byte[] buildDigest() {
    	StringBuffer strBuf = new StringBuffer(ErrorMessages.getVersion());
        if (LoginModel.getInstance(HttpUtils.getContext()).getLoginType() != 4) {
            String userid = LoginModel.getInstance(HttpUtils.getContext())
                    .getUserId();
            strBuf.append(userid);
        }
        strBuf.append(ErrorMessages.getPassword());

        Logger.debug("devuser", "version+userid+password length: " + strBuf.length());

        byte[] digest = ContentCipher.getInstance()
                .digest(strBuf.toString().getBytes());
        return digest;
    }

    /**
     * Prefers the per-user file. If it is missing, the file at the base directory is read and then
     * renamed into the per-user location. Returns null when neither file exists, and an empty or
     * partial string if opening or closing fails.
     */
    private static String readRegCodeFile() {
        Logger.debug("RegCodeService", "getRegCode Begin");
        String filePath = new StringBuilder(DrmStorage.getStorageDir()).append("regcode")
                .toString();
        byte[] regcodeByte = new byte[4096];
        int len = 0;

        File regCodeFile = new File(filePath);
        StringBuffer regCodeBuff = new StringBuffer();
        try {
            FileInputStream fin = null;
            if (regCodeFile.exists()) {
                fin = new FileInputStream(regCodeFile);
            } else {
                // read data from old path
                filePath = new StringBuilder("/data/data/com.melderio.client.dsxs/meb/").append("regcode")
                        .toString();
                File oldRegcodeFile = new File(filePath);
                if (oldRegcodeFile.exists()) {
                    fin = new FileInputStream(oldRegcodeFile);
                    oldRegcodeFile.renameTo(regCodeFile);
                } else {
                    return null;
                }
            }
            // Reads in 4096-byte chunks until read returns -1, building one string from every
            // chunk.
            do {
                try {
                    len = fin.read(regcodeByte);
                    if (len > 0) {
                        regCodeBuff.append(new String(regcodeByte, 0, len));
                    }
                } catch (Exception ioe) {
                    // do nothing;
                }

            } while (len >= 0);
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return regCodeBuff.toString();
    }

    /**
     * Type 1 is a call with no exception. A non-zero result-code header is passed to the callback
     * and nothing is saved.
     */
    @Override
    public final void onResponse(PluginOptionsDialog response) {
        switch (response.type) {
            case 1: {
                if (response.resultCode != null) {
                    // A non-numeric header makes parseInt throw; DrmNetworkClient catches and logs
                    // the exception.
                    int resultCode = Integer.parseInt(response.resultCode);
                    if (resultCode != 0) {
                        if (callback != null) {
                            callback.onProgress(resultCode);
                        }
                        break;
                    }
                }
                String regCode = null, regCodeDigest = null;
                if (response.values != null && response.values.length >= 2) {
                    regCode = response.values[0];
                    regCodeDigest = response.values[1];
                    // The code is accepted only if digest(regCode + password), turned into a
                    // String, equals RspDigest; otherwise 92 is reported.
                    StringBuffer buffer = new StringBuffer(regCode);
                    buffer.append(ErrorMessages.getPassword());
                    byte[] digest = ContentCipher.getInstance()
                            .digest(buffer.toString().getBytes());
                    String digestStr = new String(digest);
                    // verify regcode
                    if (!digestStr.equals(regCodeDigest)) {
                        regCode = null;
                        if (callback != null) {// digest error
                            callback.onProgress(92);
                        }
                    }
                } else {
                    regCode = null;
                    if (callback != null) {
                        callback.onProgress(90);
                    }
                }
                // The file is deleted and recreated before writing, so only the newest code is
                // kept.
                if (regCode != null) {// save regcode
                    String filePath = new StringBuilder(DrmStorage.getStorageDir())
                            .append("regcode").toString();
                    File regcodeFile = new File(filePath);
                    try {
                        File dirFiles = new File(DrmStorage.getStorageDir());
                        if (!dirFiles.exists()) {
                            dirFiles.mkdirs();
                        }
                        if (regcodeFile.exists()) {
                            regcodeFile.delete();
                        }
                        regcodeFile.createNewFile();
                        FileOutputStream fout = new FileOutputStream(
                                regcodeFile, true);
                        fout.write(regCode.getBytes());
                        fout.close();
                    } catch (Exception ioe) {
                        ioe.printStackTrace();
                    }
                }
                break;
            }
            case 2:
                // This service always sends requestType 0, so a failed call reports 91.
                if (response.requestType == 10
                        || response.requestType == 0) {
                    if (callback != null) {
                        callback.onProgress(91);
                    }
                } else {
                    if (callback != null) {
                        callback.onProgress(90);
                    }
                }
                break;
            // A socket timeout is reported as 104.
            case 11:
                Logger.debug("RegCodeService", "HttpObserver.TIMEOUT");
                if (callback != null) {
                    callback.onProgress(104);
                }
                break;

            default:
                if (callback != null) {
                    callback.onProgress(1);
                }
                break;
        }
    }
}
