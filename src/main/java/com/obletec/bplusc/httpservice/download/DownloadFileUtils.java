package com.obletec.bplusc.httpservice.download;

import com.obletec.bplusc.util.StorageUtils;

import java.io.File;

/**
 * File names and folders of downloaded books and update packages.
 */
final class DownloadFileUtils {

    private DownloadFileUtils() {
    }

    /**
     * Creates the books folder when it is missing.
     */
    static void init() {
        File dir = new File(StorageUtils.getBooksDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The file name, without extension, under which the content at url is stored. It is the same
     * hash that HttpUtils.deleteApkFiles uses for update packages.
     */
    static String getFileName(String url) {
        return HttpUtils.hashString(url);
    }

    /**
     * @return whether the file existed and was deleted.
     */
    static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
