/*
 * Resolves where the app keeps books, images and cache data, and tracks external card changes.
 * isSdcardStorage reads the store-position preference, fills it in or falls back to phone storage
 * when the card is not mounted, and persists that choice; the directory getters and isPhoneStorage
 * build on it. The static context is set only by registerStorageReceiver and is needed whenever a
 * string resource must be read, so registration has to come first. StorageReceiver shares
 * remountPending and context with this class.
 */
package com.obletec.bplusc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.reader.book.BookReader;
import com.melderio.client.dsxs.R;

import java.io.File;

/**
 * 存储空间工具类
 */
public final class StorageUtils {
    private static final Boolean debugMode = HttpConfig.DEBUG;

    /**
     * Null until registration and reset to null after a successful unregister, so a later register
     * creates a fresh receiver.
     */
    private static BroadcastReceiver storageReceiver = null;

    /**
     * Set by markRemountPending and cleared by StorageReceiver once a share event has handled the
     * remount.
     */
    static boolean remountPending = false;

    static Context context;

    private static boolean receiverRegistered = false;

    /**
     * 获取剩余存储空间
     * 
     * @return 存储空间大小
     */

    public static long getFreeSpace() {
        long ret = 0;
        if (debugMode)
            Logger.error("PhysicalStorage", "into CM_Utility getFreeSpace mehtod");
        // Free space is measured on the root for the current store position; if that directory is
        // missing the result is 0.
        File f = new File(getAppRootDir());
        if (f.exists() && f.isDirectory()) {
            StatFs statFs = new StatFs(getAppRootDir());
            long nBlockSize = statFs.getBlockSize();
            long nAvailableBlock = statFs.getAvailableBlocks();
            // Bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes give
            // 4,096,000; both are longs, so the product does not overflow int.
            ret = nAvailableBlock * nBlockSize;
        }
        return ret;

    }

    /**
     * Returns null for a null name or one without a dot. Common image extensions are kept after
     * the hash, e.g. 'a.PNG' becomes the hash digits plus '.PNG'; other names become the hash
     * alone, which may start with a minus sign.
     */
    public static String hashFileName(String name) {
        String r = null;
        if (name != null) {
            int pos = name.lastIndexOf(".");
            if (pos != -1) {
                String ext = name.substring(pos);
                if (ext.equalsIgnoreCase(".png") || ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".jpeg")
                        || ext.equalsIgnoreCase(".gif") || ext.equalsIgnoreCase(".bmp"))
                    r = String.valueOf(Integer.valueOf(name.hashCode()).toString())
                            + ext;
                else
                    r = String.valueOf(name.hashCode());
            }
        }
        return r;
    }

    /**
     * Only the first call takes effect: it stores the context used by the other methods and
     * registers one StorageReceiver for eject, bad removal, mount and share.
     */
    public static void registerStorageReceiver(Context extContext) {
        if (receiverRegistered)
            return;
        context = extContext;
        if (storageReceiver == null) {
            storageReceiver = new StorageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_SHARED);
            // Media broadcasts carry a file URI, so the filter must name the file scheme or none
            // of these actions would match.
            filter.addDataScheme("file");
            context.registerReceiver(storageReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Unregistering a receiver the context does not hold throws; the exception is printed and both
     * fields keep their values.
     */
    public static void unregisterStorageReceiver(Context context) {
        if (storageReceiver != null && receiverRegistered == true) {
            try {
                context.unregisterReceiver(storageReceiver);
                receiverRegistered = false;
                storageReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exception from isSdcardStorage leaves the default, so a failure reads as phone storage.
     */
    public static boolean isPhoneStorage() {
        boolean bPhoneStorage = true;
        try {
            if (isSdcardStorage())
                bPhoneStorage = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bPhoneStorage;
    }

    /**
     * Returns null when the card is not mounted, so callers building paths must check it.
     */
    public static String getSdcardDirIfMounted() {
        String path = null;
        if (StorageUtils.isSdcardMounted()) {
            path = Environment.getExternalStorageDirectory().getPath();
        }
        return path;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * Creates the directory as a side effect; an exception while resolving the position keeps the
     * phone path.
     */
    public static String getBooksDir() {
        String path = "/data/data/com.melderio.client.dsxs/com.melderio.client.dsxs/Books/";
        try {
            if (isSdcardStorage()) {
                path = Environment.getExternalStorageDirectory().getPath()
                        + "/com.melderio.client.dsxs/Books/";
            } else {
                path = "/data/data/com.melderio.client.dsxs/com.melderio.client.dsxs/Books/";
            }
        } catch (Exception e) {

        }
        mkdirsIfAbsent(path);
        return path;
    }

    public static String getImagesDir() {
        String path = "/data/data/com.melderio.client.dsxs/com.melderio.client.dsxs/Images/";
        try {
            if (isSdcardStorage()) {
                path = "/sdcard/com.melderio.client.dsxs/Images/";
            } else {
                path = "/data/data/com.melderio.client.dsxs/com.melderio.client.dsxs/Images/";
            }
        } catch (Exception e) {

        }
        mkdirsIfAbsent(path);
        return path;
    }

    private static void mkdirsIfAbsent(String path) {
        File pathDir = new File(path);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }
    }

    /**
     * May rewrite the persisted preference: an empty value becomes the card or phone resource
     * string depending on whether the card is mounted, and 'sdcard' becomes phone storage while
     * the card is unmounted. Only a resulting value equal to 'sdcard', ignoring case, returns
     * true; e.g. 'sdcard' with no card mounted is replaced and the call returns false.
     */
    private static boolean isSdcardStorage() {
        String storePos = ReaderPreferences.getStorePosition();
        if (storePos.equals("")) {
            // 未设置存储位置时：存储卡已挂载则用存储卡，否则用手机
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED))
                storePos = context
                        .getString(R.string.settingpref_store_sdcard);
            else
                storePos = context.getString(R.string.settingpref_store_phone);
            ReaderPreferences.setSettingStorePosition(storePos);
            ReaderPreferences.commit();
        } else if (storePos.equalsIgnoreCase("sdcard")) {
            // 存储卡未挂载时回滚到手机存储
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                storePos = context.getString(R.string.settingpref_store_phone);
                ReaderPreferences.setSettingStorePosition(storePos);
                ReaderPreferences.commit();
            }
        }
        return storePos.equalsIgnoreCase("sdcard");
    }

    private static String getAppRootDir() {
        String path = "/data/data/com.melderio.client.dsxs/";
        try {
            if (isSdcardStorage()) {
                path = "/sdcard/";
            } else {
                path = "/data/data/com.melderio.client.dsxs/";
            }
        } catch (Exception ex) {

        }
        return path;

    }

    /**
     * Cache always lives in phone storage, whatever the store position.
     */
    public static String getCacheDir() {
        String path = "/data/data/com.melderio.client.dsxs/cache/";
        mkdirsIfAbsent(path);
        return path;
    }

    public static void markRemountPending() {
        remountPending = true;
    }

    /**
     * 存储位置为存储卡时切换到手机存储，并关闭正在阅读的书籍
     */
    static void prosessSdcardChange() {
        Logger.error("CM_Utility", "prosessSdcardChange()");
        // Preferences may not be loaded yet when a broadcast arrives, so they are initialised from
        // the stored context first.
        if (ReaderPreferences.getPrefs() == null) {
            ReaderPreferences.init(context);
        }
        String storePos = ReaderPreferences.getStorePosition();
        Logger.error("CM_Utility", "ACTION_MEDIA_EJECT  storage=" + storePos);
        // Only a store position equal to the card resource string triggers the switch and closes
        // any open BookReader.
        if (storePos.equalsIgnoreCase(context.getString(R.string.settingpref_store_sdcard))) {
            ReaderPreferences.setSettingStorePosition(context.getString(R.string.settingpref_store_phone));
            ReaderPreferences.commit();
            if (BookReader.getInstance() != null) {
                Toast.makeText(BookReader.getInstance(), "SD\u5361\u975e\u6b63\u5e38\u79fb\u9664",
                        Toast.LENGTH_SHORT).show();
                BookReader.getInstance().finish();
            }
        }
    }

}
