/*
 * Recovers the key value for a certificate by combining a ticket with a key derived from the
 * registration code. fetchCertificate first uses the cached ticket and the cached .rk key file. If
 * the key file is missing, it derives a key from the reg code, the password and the user id. If
 * decryption yields no key, it forces a new reg code and ticket and tries once more. On success it
 * writes both the key and the ticket to the per-user storage directory, so later calls can be
 * served from files. All paths depend on the static userId, which initDirectories sets.
 */
package com.obletec.bplusc.drm;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.download.listener.ProgressListener;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 认证服务
 * 
 */
public final class DrmStorage {

	/**
	 * Set by initDirectories and used both in the storage path and in key derivation, so changing
	 * it switches to another set of cached files.
	 */
	public static String userId = null;
    private static DrmStorage instance;

    private DrmStorage() {
        // Singleton
    	initDirectories();
    }

    public static DrmStorage getInstance() {
        if (instance == null) {
            instance = new DrmStorage();
        }
        return instance;
    }

    /**
     * Returns null on any failure and reports progress codes through cb. The method is
     * synchronized on the instance, so only one fetch runs at a time.
     */
    public final synchronized String fetchCertificate(String certID,
            ProgressListener cb, boolean forceReget) {
        String keyValue = null;
        Logger.debug("DRMService", "certID: " + certID + " userID: " + userId);
        TicketService tickService = TicketService.getInstance();
        byte[] ticket = tickService.getTicket(certID, false);
        byte[] encryKey = null;
        // When forceReget is set and no ticket exists, the cached ticket and key files are
        // deleted. The ticket service's result code is then passed on to cb.
        if (ticket == null || ticket.length == 0) {// fail to
            // get ticket
            if (forceReget) {
                TicketService.deleteCertificate(certID);
            }
            if (cb != null) {
                cb.onProgress(tickService.getResultCode());
            }
            Logger.error("DRMService", "can't get ticket");
            return keyValue;
        }

        // A stored <certID>.rk key avoids a reg code lookup; without one, the key is derived fresh
        // from the reg code.
        encryKey = loadKeyFile(certID);
        if (encryKey == null) {// need decry
            RegCodeService regCodeService = RegCodeService.getInstance();
            String regCode = regCodeService.getRegCode(cb, false);
            if (regCode != null && regCode.trim().length() != 0) {
                encryKey = encryptRequest(regCode);
            } else {// fail to get regcode
                if (forceReget) {
                	// Removes the stored regcode file so the next lookup cannot reuse it.
                	String filePath = DrmStorage.getStorageDir() + "regcode";
                    File regcodeFile = new File(filePath);
                    try {
                        if (regcodeFile.exists()) {
                            regcodeFile.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Logger.error("DRMService", "can't get regcode");
                return keyValue;
            }
        }
        keyValue = decryptTicket(ticket, encryKey);

        // Second attempt: forceReget=true makes both services go to the network when connected
        // before falling back to files.
        if (keyValue == null) {// try again
            // get regcode
            RegCodeService regCodeService = RegCodeService.getInstance();
            String regCode = regCodeService.getRegCode(cb, true);
            // get ticket
            ticket = tickService.getTicket(certID, true);
            if (regCode != null && ticket != null
                    && regCode.trim().length() != 0 && ticket.length != 0) {

                encryKey = encryptRequest(regCode);
                keyValue = decryptTicket(ticket, encryKey);
            }
        }
        if (keyValue == null) {
            if (cb != null) {
                // Code 2 is shown by ErrorToaster as a parse failure.
                cb.onProgress(2);
            }
            Logger.error("DRMService", "decode ticket fail");
        } else {// save key file, ticket file
            // Both files are rewritten only after a successful decryption, so the files match the
            // key that worked.
            String keyFileName = certID + ".rk";
            String keyFilePath = new StringBuilder(getStorageDir()).append(
                    keyFileName).toString();
            File dirFile = new File(getStorageDir());
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File keyFile = new File(keyFilePath);
            try {
                if (keyFile.exists()) {
                    keyFile.delete();
                }
                keyFile.createNewFile();
                FileOutputStream fout = new FileOutputStream(keyFile, false);
                try {
                    fout.write(encryKey);
                } finally {
                    fout.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // ticket file
            String ticketFilePath = new StringBuilder(getStorageDir()).append(
                    certID).toString();
            dirFile = new File(getStorageDir());
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File ticketFile = new File(ticketFilePath);
            try {
                if (ticketFile.exists()) {
                    ticketFile.delete();
                }
                ticketFile.createNewFile();
                FileOutputStream fout = new FileOutputStream(ticketFile, false);
                try {
                    fout.write(ticket);
                } finally {
                    fout.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keyValue;
    }

    /**
     * 解密票据
     */
    private static String decryptTicket(byte[] ticket, byte[] encryKey) {
        String keyValue = null;
        if (ticket != null) {
            byte[] decryTicket1 = new byte[16];
            System.arraycopy(ticket, 0, decryTicket1, 0, decryTicket1.length);
            byte[] decryTicket2 = new byte[ticket.length - decryTicket1.length];
            System.arraycopy(ticket, decryTicket1.length, decryTicket2, 0,
                    decryTicket2.length);
            try {
                byte[] result = ContentCipher.getInstance().decrypt(decryTicket1, encryKey,
                        decryTicket2);
                String rltStr = new String(result);
                // parser keyvalue
                int startIndex = rltStr.indexOf("<KeyValue>");
                int endIndex = rltStr.indexOf("</KeyValue>", startIndex
                        + "</KeyValue>".length());
                if (startIndex != -1 && endIndex > startIndex) {
                    keyValue = rltStr.substring(startIndex + "<KeyValue>".length(), endIndex);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return keyValue;
    }

    /**
     * Builds the ticket decryption key from the reg code.
     */
    private static byte[] encryptRequest(String regCode) {
        byte[] encryKey;
        StringBuffer strBuf = new StringBuffer(regCode);
        strBuf.append(ErrorMessages.getPassword());
        strBuf.append(userId);

        Logger.debug("DRMService", "stringbuffer length: " + strBuf.length());

        encryKey = ContentCipher.getInstance().deriveKey(strBuf.toString().getBytes());
        return encryKey;
    }

    /**
     * Reloads userId and then creates the base directory before the per-user one, because mkdir
     * creates only one level. The constructors of all three services call this.
     */
    public static void initDirectories() {
    	userId = ReaderPreferences.getUserId();
        try {
            File dirFile = new File("/data/data/com.melderio.client.dsxs/meb/");
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            dirFile = new File(getStorageDir());
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no key file exists or reading fails; the whole file is read with a single
     * read call.
     */
    private static byte[] loadKeyFile(String certID) {
        byte[] encryKey = null;
        String keyFileName = certID + ".rk";
        String filepath = new StringBuilder(getStorageDir()).append(
                keyFileName).toString();
        File keyFile = new File(filepath);
        try {
            if (keyFile.exists()) {
                encryKey = new byte[(int) keyFile.length()];
                FileInputStream fin = new FileInputStream(keyFile);
                try {
                    fin.read(encryKey);
                } finally {
                    fin.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            encryKey = null;
        }

        return encryKey;
    }

    /**
     * Ends with a slash so callers can append a file name directly, such as "regcode" or certID +
     * ".rk".
     */
    public static String getStorageDir() {
        return "/data/data/com.melderio.client.dsxs/meb/" + userId + "/";
    }
}
