/*
 * Handles two broadcasts told apart by their action string and ignores any other. Each branch
 * needs its path extras. The APK branch also needs the file on disk. The unzip branch hands the
 * work to a new thread with the application context, because onReceive runs on the main thread.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Installs finished plugin downloads: an APK (APK_PATH) goes to the system installer, a zip
 * (ZIP_PATH) is unpacked into UNZIP_PATH in the background. Registered once by
 * PluginHelper.registerInstaller.
 */
final class PluginInstallReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ("PLUGIN_INSTALL_ACTION_com.melderio.client.dsxs".equals(action))
        {
            String apkPath = intent.getStringExtra("APK_PATH");
            if (apkPath != null && new File(apkPath).exists())
            {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                // Starting an activity from a receiver's context, which is not an activity, needs
                // a new task.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            }
        }
        else if ("PLUGIN_UNZIP_ACTION_com.melderio.client.dsxs".equals(action))
        {
            String zipPath = intent.getStringExtra("ZIP_PATH");
            String unzipPath = intent.getStringExtra("UNZIP_PATH");
            if (zipPath != null && unzipPath != null)
            {
                // The plugin id extra may be absent; it is passed on as it is.
                new Thread(new PluginUnzipTask(context.getApplicationContext(), zipPath, unzipPath,
                        intent.getStringExtra("PLUGIN_ID_TAG"))).start();
            }
        }
    }
}
