/*
 * Static helpers and process-wide state for the HTTP download layer, shared through static fields
 * rather than instances. The context and preferences are held by init, and device ID, local IP and
 * screen resolution are held by their setters; buildAuthToken and hasCachedItems read the stored
 * context, so init must run before them. loadDocument reads XML responses that are cached under
 * the cache directory and named after the request class. A per-book properties file under the
 * books directory is read, merged and deleted by the config methods. The remaining methods hash
 * strings, check URLs, delete files and trim trailing parenthesised text.
 */
package com.obletec.bplusc.httpservice.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.drm.ContentCipher;
import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.httpservice.download2.CryptoUtil;
import com.obletec.bplusc.httpservice.download2.PrefsProvider;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.XmlParser;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtils;
import com.obletec.bplusc.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;

/**
 * Helper functions for HTTP service.
 */
public final class HttpUtils {
	/**
	 * Assigned only in init; getContext returns null until then.
	 */
	private static Context context;
    private static final boolean debug = HttpConfig.DEBUG;
    /**
     * In-memory copy written by setResolution; while it is null, getResolution reads the copy
     * persisted in the cache directory instead.
     */
    private static String resolution = null;
    private static String remoteRequestTag = "com.obletec.bplusc.httpservice.remoterequest";
    private static String nativeRequestTag = "com.obletec.bplusc.presenter.nativerequest";
    private static String apiHost = "203.0.113.10:2034/books/portalapi";
    private static String proxyHost = "203.0.113.10:3072";
    public static String portalApiPath = "client.books.example/books/portalapi";
    private static String downloadHost = "dl.books.example";
    private static boolean enabled = false;
    private static SharedPreferences prefs;
    public static String apiVersion = "3.0";
    private static String localIp = "10.0.0.172";
    private static String deviceId = "00000000";
    private static String userId = null;

    /**
     * The path is the cache directory plus the request class's simple name, an optional "_" and
     * parameter, and ".xml", so class FooRequest with parameter "12" reads FooRequestjust_12.xml
     * under the cache directory. A null or empty parameter leaves out the "_" part. A missing file
     * or a parse failure is logged and gives null.
     */
    public static ResponseDocument loadDocument(Class requestClass, String requestParam) {
        ResponseDocument responseDoc = null;
        StringBuilder path = new StringBuilder(StorageUtils.getCacheDir());
        path.append(requestClass.getSimpleName());
        if (requestParam != null && !"".equals(requestParam)) {
            path.append("_").append(requestParam);
        }

        path.append(".xml");

        String filename = path.toString();
        FileInputStream inputStream = null;

        try {
            // parse file as ResponseDocument
            inputStream = new FileInputStream(new File(filename));
            responseDoc = (new XmlParser()).parseStream(inputStream, filename);

        } catch (Exception e) {
            Logger.error("HttpUtils", "get doc from filename error : " + e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        return responseDoc;
    }

    /**
     * Gets a hash string with specified suffix for a given data string.
     * 
     * @param data
     *            Input data string.
     * @param suffix
     *            Suffix string to append to the data hash.
     * @return The hash related to input data string with appended suffix.
     */

    public static String hashWithSuffix(String data, String suffix) {
        // Uses String.hashCode, so the result is a decimal int that may be negative; data "a" with
        // suffix ".xml" gives "97.xml". The suffix is joined by string concatenation, and null
        // data gives null.
        return (data != null) ? String.valueOf(data.hashCode()) + suffix : null;
    }

    /**
     * Gets a hash string for a given data string.
     * 
     * @param data
     *            Input data string.
     * @return The hash related to input data string.
     */
    public static String hashString(String data) {
        // Same hash without a suffix; for example "ab" gives 97*31+98 = "3105".
        return (data != null) ? String.valueOf(data.hashCode()) : null;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The file is the books directory plus "_" + bookId + ".cfg". A missing file is created empty
     * and an empty set is returned. A read error is printed and returns whatever was loaded before
     * it, so callers cannot tell a failure from an empty file.
     */
    private static Properties loadConfig(String bookId) {
        Properties props = new Properties();

        File cfgFile = new File(StorageUtils.getBooksDir() + "_" + bookId + ".cfg");

        if (!cfgFile.exists()) {

            try {
                cfgFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {

            try {
                FileInputStream in = new FileInputStream(cfgFile);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return props;
    }

    public static String getConfigValue(String bookId, String key) {
        Properties props = loadConfig(bookId);
        // Reads the file afresh on each call and returns null for an absent key.
        return props.get(key) == null ? null : (String) props.get(key);
    }

    /**
     * Merges into the stored properties and rewrites the whole file. Entries with a null key or
     * value are skipped, and stored keys absent from values are kept.
     */
    public static void saveConfig(String bookId, Map values) {
        Properties props = loadConfig(bookId);
        Set keySet = values.keySet();
        Iterator iterator = keySet.iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (key == null || values.get(key) == null)
                continue;

            props.setProperty(key, (String) values.get(key));
        }

        try {
            // The merged set rewrites the file from scratch, which is why it is loaded first:
            // other keys survive only because they were read back in.
            FileOutputStream out = new FileOutputStream(new File(StorageUtils.getBooksDir() + "_" + bookId + ".cfg"));
            try {
                // Properties.store also writes the given header and a timestamp comment line ahead
                // of the entries.
                props.store(out, "PlugIn_Configuration File");
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result of delete is ignored, so a failed delete is silent.
     */
    public static void deleteConfig(String bookId) {
        File file = new File(StorageUtils.getBooksDir() + "_" + bookId + ".cfg");

        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Synchronized on the class so concurrent deletes are serialised. Returns false for null,
     * empty or missing paths, and logs the outcome either way.
     */
    public static synchronized boolean deleteFile(String filepath) {
        boolean ret = false;
        if (filepath == null || "".equals(filepath))
            return ret;

        File file = new File(filepath);

        if (file.exists()) {
            ret = file.delete();
            Logger.error("dev_6", ret ? "delete local file success" : "delete local file fail");
        } else {
            Logger.error("dev_6", "delete local file fail");
        }

        return ret;

    }

    public static void setLocalIp(String ipAddress) {
        localIp = ipAddress;
    }

    public static String getLocalIp() {
        return localIp;
    }

    public static void setDeviceId(String devID) {
        deviceId = devID;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * Concatenates the version (empty when null), the user ID unless the login type is 4, and the
     * password, then encrypts the result after ContentCipher.init. The cipher bytes become a
     * String through the platform default charset. The log line records only that the parts were
     * joined, not their values.
     */
    public static String buildAuthToken() {
        String version = ErrorMessages.getVersion();
        if (version == null)
            version = "";

        StringBuffer buff = new StringBuffer(version);
        if (LoginModel.getInstance(context).getLoginType() != 4)
            buff.append(LoginModel.getInstance(context).getUserId());
        buff.append(ErrorMessages.getPassword());

        Logger.info("HttpUtils", "version+userid+password assembled");
        
        ContentCipher.init();
        String token = new String(ContentCipher.encrypt(buff.toString().getBytes()));
        
        return token;
    }

    public static boolean isValidUrl(String url) {

        boolean valid = false;

        URI parsedUri;
        try {
            parsedUri = URI.create(url);
        } catch (IllegalArgumentException e) {
            return false;
        }
        String domain = parsedUri.getHost();

        if (domain != null && domain != null && !"".equals(domain)) {
            valid = true;
        }

        return valid;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getNativeRequestTag() {
        return nativeRequestTag;
    }

    /**
     * 获取手机屏幕分辨率
     */
    public static String getResolution() {
        // The in-memory value wins. Otherwise the cache file "resolution" is read, and a missing
        // file or any exception yields "480*800". The value read from the file is not stored back
        // into the field, so each call repeats the read until setResolution runs.
        String res = resolution;

        if (debug)
            Logger.debug("HttpUtils", "Screen Resolution : " + res);

        try {
            if (res == null) {
                String filename = StorageUtils.getCacheDir() + "resolution";
                File f = new File(filename);
                if (!f.exists())
                    return "480*800";

                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(f);
                    // The buffer is sized to the whole file and filled by one read call.
                    int length = (int) f.length();
                    byte[] buffer = new byte[length];
                    stream.read(buffer);
                    res = new String(buffer);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    stream.close();
                }
            }
        } catch (Exception e) {
            res = "480*800";
            Logger.error("HttpUtils", "get Response Time error");
            e.printStackTrace();
        }

        return res;
    }

    /**
     * For example, 720 and 1280 give "720*1280". The field is set before any file work, so a write
     * failure still leaves the in-memory value in place. The old file is deleted and recreated
     * each time.
     */
    public static void setResolution(int width, int height) {
        resolution = String.valueOf(width) + "*" + String.valueOf(height);

        String filePath = StorageUtils.getCacheDir();
        try {
            File resolutionFile = new File(filePath + "resolution");
            File dirFile = new File(filePath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            if (resolutionFile.exists()) {
                resolutionFile.delete();
            }

            resolutionFile.createNewFile();

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(resolutionFile, false);
                // Writes resolution.length() bytes; this matches the byte count because the text
                // holds only digits and "*".
                fos.write(resolution.getBytes(), 0, resolution.length());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                fos.close();
            }
            Logger.error("HttpUtils", "setResolution success");
        } catch (Exception e) {
            Logger.error("HttpUtils", "SetResolution error ");
            e.printStackTrace();
        }
    }

    /**
     * Stores the context and opens the preferences before anything else, because the other helpers
     * depend on both. Decryption is attempted only when both the stored account and the stored
     * password are non-empty.
     */
    public static void init(Context context) {
        String eptAccount = null;
        String eptPassword = null;
        HttpUtils.context = context;
        HttpUtils.prefs = PrefsProvider.openPrefs();
        if (HttpUtils.prefs != null) {
            eptAccount = HttpUtils.prefs.getString("eptAccountnumber", "");
            eptPassword = HttpUtils.prefs.getString("eptPassword", "");
            HttpUtils.prefs.getString("token", "");
        }

        if (!StringUtils.isEmpty(eptAccount) && !StringUtils.isEmpty(eptPassword)) {
            // the decrypted values are not kept
            CryptoUtil.decrypt(eptPassword, ErrorMessages.getPassword().getBytes());
            CryptoUtil.decrypt(eptAccount, ErrorMessages.getPassword().getBytes());
        }
    }

    /**
     * Checks whether any download entries of type 0 exist.
     * 
     * @return {@code true} if at least one entry was found.
     */
    public static boolean hasCachedItems() {
        DownloadDao downloadDao = new DownloadDao(HttpUtils.context);
        String[] selectionArgs = new String[] { String.valueOf(0) };
        // A null list is treated the same as an empty one.
        List downloads = downloadDao.queryDownloadsWithFascicles("type = ?", selectionArgs);
        if (downloads != null && downloads.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 删除之前应用下载的安装文件（如果有的话）
     */
    public static void deleteApkFiles() {
        // Both install-file paths are named after hashString of the update URL plus ".apk".
        // deleteFile tolerates missing files, so both are tried unconditionally. With no update
        // URL nothing is deleted.
        String url = ReaderPreferences.getUpdateUrl();
        if (url == null) {
            return;
        }
        String fileName;
        fileName = (new StringBuffer()).append("/sdcard/")
                .append("com.melderio.client.dsxs/Books/").append(HttpUtils.hashString(url))
                .append(".apk").toString();
        HttpUtils.deleteFile(fileName);
        fileName = (new StringBuffer()).append("/data/data/com.melderio.client.dsxs/")
                .append("com.melderio.client.dsxs/Books/").append(HttpUtils.hashString(url))
                .append(".apk").toString();
        HttpUtils.deleteFile(fileName);
    }
    
    /**
     * Cuts the input at the opening parenthesis of its last balanced group and drops everything
     * from there on. The string is scanned in reverse: each ')' is queued and each '(' removes
     * one. The first '(' that leaves the queue empty marks the cut. "Title(vol 2)" gives "Title",
     * "X(a(b))" gives "X", and "A(b)c" gives "A". A '(' with no ')' after it also cuts, so "a(b"
     * gives "a". Null gives "".
     */
    public static String stripParentheses(String input) {
        
        Queue queue = new LinkedList();
        String output = "";
        
        if (input != null) {
            int last = 0;
            String reversed = new StringBuilder(input).reverse().toString();
            
            for (int i = 0; i < reversed.length(); i++) {
                char c = reversed.charAt(i);
                if (c == ')') {
                    // Enqueue ')'
                    queue.offer(c);
                } else if (c == '(') {
                    // Pop queue elements
                    queue.poll();
                    
                    if (queue.isEmpty()) {
                        last = i;
                        break;
                    }
                }
            }
            
            // The value 0 means that no cut was found. It also arises when the matching '(' is the
            // input's final character, so input without parentheses, or input ending in '(', is
            // returned unchanged.
            if (last != 0) {
                output = reversed.substring(last + 1);
                output = new StringBuilder(output).reverse().toString();
            } else {
                output = input;
            }
        }
        
        return output;
    }
}
