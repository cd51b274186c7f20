/*
 * Obtains the encrypted ticket for a certificate, from local files or from the server. getTicket
 * stores the certificate id that requestTicket and loadTicketFile use. requestTicket sends a
 * signed request through DrmNetworkClient, and the response returns into onResponse within the
 * same call. onResponse keeps the body in ticketData and a result code in resultCode. getTicket
 * then returns ticketData, and DrmStorage reads getResultCode when no ticket is returned.
 */
package com.obletec.bplusc.drm;

import com.obletec.bplusc.drm.net.PluginActionCallback;
import com.obletec.bplusc.drm.net.PluginOptionsDialog;
import com.obletec.bplusc.download.listener.HttpObserver;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.security.SecureRandom;

/**
 * 票据服务
 * 
 */
public final class TicketService implements HttpObserver {
   
    private static TicketService instance;
    /**
     * Set by onResponse or loadTicketFile and returned by getTicket. It is not cleared between
     * calls.
     */
    private byte[] ticketData;
    /**
     * Read by DrmStorage through getResultCode to report why no ticket was returned.
     */
    private int resultCode;
    /**
     * Set by getTicket before any request or file read, since both depend on it.
     */
    private String certId;

    private TicketService() {
        // singleton
    	DrmStorage.initDirectories();
    }

    public static TicketService getInstance() {
        if (instance == null) {
            instance = new TicketService();
        }
        return instance;
    }
    
    /**
     * Removes both the ticket file and its <certID>.rk key file, so the next fetch has to get a
     * new ticket and key.
     */
    public static void deleteCertificate(String certID) {
        String filePath = new StringBuilder(DrmStorage.getStorageDir()).append(certID).toString();
        File tickFile = new File(filePath);
        File keyFile = new File(new StringBuilder(filePath).append(".rk").toString());
        try {
            if (tickFile.exists()) {
                tickFile.delete();
            }
            if (keyFile.exists()) {
                keyFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestTicket() {
        StringBuffer requestUrl = new StringBuffer(ErrorMessages.getServerAddress());
        requestUrl.append("/drmc/ticket");
        // A new random nonce for each request goes into both the Nonce header and the digest.
        final int nonce = new SecureRandom().nextInt();

        String requestType = String.valueOf(2);
        String[] params = new String[8];
        params[0] = "requesttype";
        params[1] = requestType;
        params[2] = "Nonce";
        params[3] = String.valueOf(nonce);
        params[4] = "CID";
        params[5] = certId;
        params[6] = "ReqDigest";

        // The digest covers requesttype, nonce, version, userId, certId and password, in that
        // order.
        StringBuffer buffer = new StringBuffer(requestType);
        buffer.append(nonce);
        buffer.append(ErrorMessages.getVersion());
        buffer.append(LoginModel.getInstance(HttpUtils.getContext())
                .getUserId());
        buffer.append(certId);
        buffer.append(ErrorMessages.getPassword());

        byte[] digest = ContentCipher.getInstance()
                .digest(buffer.toString().getBytes());

        params[7] = new String(digest);

        String url = requestUrl.toString();
        PluginActionCallback request = new PluginActionCallback(url, params,
                this);
        request.requestType = 2;
        DrmNetworkClient.getInstance().sendRequest(request);
    }

    /**
     * Reads the per-user ticket file. If it is missing, reads the older "credict" location and
     * renames that file into the per-user path. Returns null when neither file exists.
     */
    private byte[] loadTicketFile() {
        byte[] data = null;
        String certID = certId;
        String filepath = new StringBuilder(DrmStorage.getStorageDir()).append(certID).toString();
        File tickFile = new File(filepath);
        int len = 0;
        try {
            if (tickFile.exists()) {
                data = new byte[(int) tickFile.length()];
                FileInputStream fin = new FileInputStream(tickFile);
                len = fin.read(data);
                fin.close();
            } else {
                filepath = "/data/data/com.melderio.client.dsxs/meb/credict/"+ certID;
                // read data from old path
                File oldDataFile = new File(filepath);
                if (oldDataFile.exists()) {
                    data = new byte[(int) oldDataFile.length()];
                    FileInputStream fin = new FileInputStream(oldDataFile);
                    len = fin.read(data);
                    fin.close();
                    oldDataFile.renameTo(tickFile);
                } else {
                    return data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info("TicketService",
                "getDrmData End data len is: " + data.length
                        + " RealLen is : " + len);
        return data;
    }

    @Override
    public final void onResponse(PluginOptionsDialog response) {
        Logger.debug("TicketService", "response.status" + response.type);
        switch (response.type) {
            // Types 0 and 1 both count as success. A non-zero result-code leaves ticketData
            // unchanged. A body that failed to read arrives as null content.
            case 0:
            case 1:
                if (response.resultCode != null) {
                    resultCode = Integer.parseInt(response.resultCode);
                    if (resultCode != 0) {
                        Logger.debug("TicketService", "resultCode != 0: "
                                + response.resultCode);
                        break;
                    }
                }
                // get content
                ticketData = response.content;
                break;
            case 2:
                // Failed calls report 91 for requestType 10 or 0 and 90 otherwise. This service
                // sends requestType 2, so it gets 90.
                if (response.requestType == 10 || response.requestType == 0) {
                    resultCode = 91;// invoke fail
                }
                else {
                    resultCode = 90;
                }
                break;
            case 11:
                Logger.debug("TicketService", "HttpObserver.TIMEOUT");
                resultCode = 104;
                break;
            default:
                resultCode = 1;
                break;
        }
    }

    /**
     * With forceReget, the server is asked when connected, and the file is read only if no ticket
     * data is held afterwards. Without it, the file comes first and the server only when the file
     * is missing or empty. In that case resultCode is set to 2 if nothing is obtained.
     */
    public final byte[] getTicket(String certID, boolean forceReget) {
        this.certId = certID;
        if (forceReget) {
            if (NetworkMonitor.getInstance(HttpUtils.getContext())
                    .isConnected()) {
                requestTicket();
            }
            if (ticketData == null || ticketData.length == 0) {
                ticketData = loadTicketFile();
            }
        } else {
            ticketData = loadTicketFile();
            if (ticketData == null || ticketData.length == 0) {
                Logger.debug("TicketService", "Request DRM Data");
                if (NetworkMonitor.getInstance(HttpUtils.getContext())
                        .isConnected()) {
                    requestTicket();
                }
                if (ticketData == null || ticketData.length == 0) {
                    if (resultCode != 2) {
                        resultCode = 2;
                    }
                }
            }
        }
        return ticketData;
    }
    public final int getResultCode() {
        return resultCode;
    }
}
