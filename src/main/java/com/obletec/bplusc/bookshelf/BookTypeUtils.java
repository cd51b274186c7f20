package com.obletec.bplusc.bookshelf;

import java.io.File;
import java.util.Locale;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.obletec.bplusc.database.DatabaseManager;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.plugin.PluginHelper;
import com.obletec.bplusc.reader.PluginDownloadDialog;
import com.obletec.bplusc.reader.pdf.PDFMainActivity;
import com.melderio.client.dsxs.R;

/**
 * File helpers of the local bookshelf: which files can be imported, putting a file on the shelf
 * (a finished download row keyed by its path) and taking it off, and opening PDF and office files.
 */
final class BookTypeUtils {

    /** Extensions the shelf can show, in lower case. */
    static final String[] SUPPORTED_TYPES = { "txt", "epub", "umd", "pdf", "doc", "docx", "xls",
            "xlsx", "ppt", "pptx" };

    private BookTypeUtils() {
    }

    /** The lower-case extension of the name, or "" when it has none. */
    static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    static boolean isSupported(File file) {
        String extension = getExtension(file.getName());
        for (int i = 0; i < SUPPORTED_TYPES.length; i++) {
            if (SUPPORTED_TYPES[i].equals(extension)) {
                return true;
            }
        }
        return false;
    }

    static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Puts the file on the shelf: a finished row keyed by its path, named after the file without
     * its extension, with the extension as content type.
     */
    static void renameWithExtension(File file) {
        String path = file.getAbsolutePath();
        if (DownloadDao.hasDownloads("path = ?", new String[] { path })) {
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        DownloadEntry entry = new DownloadEntry();
        entry.name = dot > 0 ? name.substring(0, dot) : name;
        entry.contentName = entry.name;
        entry.contentId = path;
        entry.path = path;
        entry.contentType = getExtension(name);
        entry.size = String.valueOf(file.length());
        entry.downloadSize = (int) file.length();
        entry.status = DownloadState.DOWNLOAD_FINISH.ordinal();
        entry.downloadTime = file.lastModified();
        new DownloadDao(DatabaseManager.sharedContext).insertDownload(entry);
    }

    static LocalFileItem createLocalFileItem(File file) {
        return new LocalFileItem(file);
    }

    /**
     * Takes the file off the shelf; the file itself stays where it is.
     */
    static void deleteFile(File file, Context context) {
        String path = file.getAbsolutePath();
        DownloadDao.deleteDownloads("path = ?", new String[] { path });
        BookshelfManager.getInstance(context).removeByPath(path);
    }

    /**
     * Opens the PDF reader, which draws through the PDF plugin: without the plugin its download
     * is offered instead. The context is the shelf's activity.
     */
    static void openPdf(Context context, String path) {
        if (!PluginHelper.isPdfInstalled()) {
            new PluginDownloadDialog("0203").show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
            return;
        }
        Intent intent = new Intent(context, PDFMainActivity.class);
        intent.putExtra("filePath", path);
        context.startActivity(intent);
    }

    /**
     * Hands an office file to an installed viewer.
     */
    static void openDoc(Context context, String path) {
        String extension = getExtension(path);
        String mimeType;
        if (extension.startsWith("doc")) {
            mimeType = "application/msword";
        } else if (extension.startsWith("xls")) {
            mimeType = "application/vnd.ms-excel";
        } else {
            mimeType = "application/vnd.ms-powerpoint";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.toast_file_exception, Toast.LENGTH_SHORT).show();
        }
    }
}
