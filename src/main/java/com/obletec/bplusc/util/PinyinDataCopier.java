/*
 * Copies the bundled pinyin asset byte for byte into a fixed file under the app's data directory,
 * creating the parent directory first. It writes nothing unless ErrorMessages.init has already
 * run.
 */
package com.obletec.bplusc.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the pinyin table from the assets to the path PinyinUtils reads.
 */
final class PinyinDataCopier {
    // 资源文件名
    private final static String ASSET_NAME = "pinyin.dat";

    // 目标路径
    private final static String TARGET_PATH = "/data/data/com.melderio.client.dsxs/pinyin/pinyin.dat";

    /**
     * Uses the application context stored by ErrorMessages.init; without it nothing is copied.
     * A failed copy removes the partial file, so the next start tries again.
     */
    final void copy() {
        Context context = ErrorMessages.context;
        if (context == null) {
            Logger.error("PinyinDataCopier", "no context, pinyin data not copied");
            return;
        }

        File target = new File(TARGET_PATH);
        File dir = target.getParentFile();
        // The mkdirs result is not checked. If the directory is still missing, the
        // FileOutputStream constructor throws a FileNotFoundException, which is an IOException and
        // lands in the catch below.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(ASSET_NAME);
            out = new FileOutputStream(target);
            // read returns up to 8192 bytes per pass and -1 at the end of the asset, so only the
            // first count bytes of the buffer are written each time.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Logger.error("PinyinDataCopier", "copy failed: " + e);
            // The stream is closed before the delete so the file is no longer held open. It is
            // then set to null so the finally block does not close it a second time.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                out = null;
            }
            target.delete();
        } finally {
            // Runs on success and on failure alike, so the asset stream is always closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
