/*
 * Runs one-time application startup. It registers a storage receiver, stores the process id in
 * preferences, creates a temp directory, and initializes the presenter service and message
 * helpers. When the current version is known and differs from the stored client version, it
 * deletes earlier downloads and wipes the asset preference file. It then imports preset books,
 * ensures pinyin data, clears the bookshelf manager, picks the HTTP API version from the SDK
 * level, and finally deletes message entries dated before today's midnight.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.ReaderDatabaseHelper;
import com.obletec.bplusc.gexin.GexinItem;
import com.obletec.bplusc.gexin.MessageDao;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.presenter.AbsPresenter;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.PinyinUtils;
import com.obletec.bplusc.util.StorageUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;

public final class BookshelfInitializer {
    public static void initialize(Context context) {
        StorageUtils.registerStorageReceiver(context.getApplicationContext());
        ReaderPreferences.init(context);
        ReaderPreferences.setMyProgressId(android.os.Process.myPid());
        ReaderPreferences.commit();
        File tempDir = new File("/data/data/com.melderio.client.dsxs/temp");
        // mkdir creates only the last path segment and returns false instead of throwing if it
        // cannot.
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        AbsPresenter.initService(context.getApplicationContext());
        ErrorMessages.init(context.getApplicationContext());
        String version = ErrorMessages.getVersion();
        // A null version skips the reset entirely, and so does a version equal to the stored one.
        if (version != null && !version.equals(ReaderPreferences.getClientVersion())) {
            DownloadDao downloadDao = new DownloadDao(context);
            downloadDao.deletePreDownloads();
            SharedPreferences.Editor editor = context.getSharedPreferences("PREFS_ASSETS_MEBFILE_NAME", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }
        PresetBookImporter presetBookImporter = new PresetBookImporter(context);
        presetBookImporter.importPresetBooks();
        PinyinUtils.ensurePinyinData();
        BookshelfManager bookshelfManager = BookshelfManager.getInstance(context);
        bookshelfManager.clearAll();
        boolean versionTableEnabled = ReaderDatabaseHelper.versionTableEnabled;
        ReaderPreferences.isFeatureDisabled();
        // SDK level 9 is Gingerbread, so older devices get API version 2.0 and every other device
        // gets 3.0.
        if (Build.VERSION.SDK_INT < 9) {
            HttpUtils.apiVersion = "2.0";
        } else {
            HttpUtils.apiVersion = "3.0";
        }
        removeExpiredEntries(context);
    }

    /**
     * Walks the entries returned by query("date") and deletes each one whose time, parsed as a
     * long, is earlier than the start of the current day in milliseconds. A time that does not
     * parse throws NumberFormatException out of initialize.
     */
    private static void removeExpiredEntries(Context context) {
        MessageDao messageDao = MessageDao.getInstance(context);
        Iterator<GexinItem> iterator = messageDao.query("date").iterator();
        while (iterator.hasNext()) {
            GexinItem item = iterator.next();
            long timestamp = Long.parseLong(item.time);
            Calendar instance = Calendar.getInstance();
            // Fields 11, 13, 12 and 14 are Calendar.HOUR_OF_DAY, SECOND, MINUTE and MILLISECOND.
            // Zeroing them turns, for example, 15:42:07.300 into 00:00:00.000 of the same date.
            instance.set(11, 0);
            instance.set(13, 0);
            instance.set(12, 0);
            instance.set(14, 0);
            // Entries older than today's midnight are removed
            if (timestamp < instance.getTimeInMillis()) {
                messageDao.delete(item);
            }
        }
    }
}
