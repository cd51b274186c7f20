/*
 * Runs off the main thread and writes every entry of the zip under unzipPath, creating directories
 * as needed. Only after unzip returns without error does run delete the zip and send the
 * completion broadcast. On an IOException the zip stays, nothing is sent, and the files written so
 * far remain.
 */
package com.obletec.bplusc.plugin;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded plugin zip into its directory, deletes the zip, and broadcasts
 * PLUGIN_UNZIP_COMPLETED with the plugin id so the screens and the reader pick it up.
 */
final class PluginUnzipTask implements Runnable
{
    private final Context context;

    private final String zipPath;

    private final String unzipPath;

    private final String pluginId;

    PluginUnzipTask(Context context, String zipPath, String unzipPath, String pluginId)
    {
        this.context = context;
        this.zipPath = zipPath;
        this.unzipPath = unzipPath;
        this.pluginId = pluginId;
    }

    @Override
    public final void run()
    {
        try
        {
            unzip();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return;
        }
        // The delete result is not checked; a zip that can't be removed doesn't stop the
        // broadcast.
        new File(zipPath).delete();
        Intent intent = new Intent("PLUGIN_UNZIP_COMPLETED_com.melderio.client.dsxs");
        intent.putExtra("PLUGIN_ID_TAG", pluginId);
        context.sendBroadcast(intent);
    }

    private void unzip() throws IOException
    {
        File target = new File(unzipPath);
        // The trailing separator makes the check exact: a target of /a/b gives the prefix /a/b/,
        // so an entry resolving to /a/bc is rejected instead of passing.
        String targetPath = target.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
        try
        {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null)
            {
                File file = new File(target, entry.getName());
                // An entry may not leave the target directory.
                if (!file.getCanonicalPath().startsWith(targetPath))
                {
                    // An entry such as ../x resolves above the target, fails the prefix test and
                    // aborts the whole unzip.
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory())
                {
                    file.mkdirs();
                    continue;
                }
                // A zip need not list directory entries before its files, so the parent is created
                // for each file.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try
                {
                    int n;
                    // read returns -1 at the end of the current entry, which ends this loop before
                    // the next getNextEntry.
                    while ((n = zip.read(buffer)) > 0)
                    {
                        out.write(buffer, 0, n);
                    }
                }
                finally
                {
                    out.close();
                }
            }
        }
        finally
        {
            zip.close();
        }
    }
}
