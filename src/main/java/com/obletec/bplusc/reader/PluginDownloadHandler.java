/*
 * Starts a plugin download when a message carrying a PluginInfoData arrives. It first compares
 * free storage with a threshold and shows a toast instead of downloading if space is short.
 * Otherwise it builds a DownloadEntry and picks, by plugin type, the file suffix and the handler
 * given to the presenter. It then sends the request through a DownloadContentPresenter and shows a
 * starting notification. The dialog supplies the activity, download id and pluginInfo, and this
 * handler writes the chosen suffix back to it.
 */
package com.obletec.bplusc.reader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.plugin.FontManagement;
import com.obletec.bplusc.plugin.PluginInfo;
import com.obletec.bplusc.plugin.SkinManagement;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationHelper;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationType;
import com.obletec.bplusc.util.StorageUtils;
import com.melderio.client.dsxs.R;

/**
 * 插件下载的处理器
 * 
 */
final class PluginDownloadHandler extends Handler
{
    final PluginDownloadDialog dialog;

    PluginDownloadHandler(PluginDownloadDialog pluginDownloadDialog)
    {
        this.dialog = pluginDownloadDialog;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        boolean lowSpace = false;
        Object obj;
        DownloadEntry entry;
        Handler handler;
        Bundle bundle;
        DownloadNotificationType notificationType;
        // 下载前检查剩余空间是否足够
        if (StorageUtils.isPhoneStorage())
            obj = Long.valueOf(0x500000L);
        else
            obj = Long.valueOf(0x1400000L);
        // The threshold is 5,242,880 when isPhoneStorage() is true and 20,971,520 otherwise; free
        // space equal to the threshold still passes.
        if (StorageUtils.getFreeSpace() < ((Long) (obj)).longValue())
        {
            lowSpace = true;
            Toast.makeText(dialog.activity, R.string.download_notenough_space, Toast.LENGTH_SHORT).show();
        }
        if (!lowSpace)
        {
            // message.obj must be a PluginInfoData; any other object makes this cast throw
            // ClassCastException.
            PluginInfoData info = (PluginInfoData) message.obj;
            entry = new DownloadEntry();
            entry.sendUrl = info.url;
            // The entry's contentId is the dialog's download id, the same value sent in the bundle
            // as download_id.
            entry.contentId = dialog.downloadId;
            // The download notification shows the plugin's name by its string resource id.
            entry.name = String.valueOf(dialog.pluginInfo.nameResId);
            // Version and plugin type come from dialog.pluginInfo, while the switch below uses the
            // message's type.
            entry.version = String.valueOf(dialog.pluginInfo.versionCode);
            entry.pluginType = dialog.pluginInfo.type.ordinal();
            handler = null;
            // A type not listed leaves handler null and keeps whatever fileSuffix the dialog
            // already had.
            switch (info.type)
            {
                default:
                    break;
                // ZIP plugins and fonts download as zip, while APK plugins and skins download as
                // apk; skins and fonts use their own managers' handlers.
                case ZIP_PLUG_IN:
                    dialog.fileSuffix = "zip";
                    handler = PluginInfo.downloadHandler;
                    break;
                case APK_PLUG_IN:
                    dialog.fileSuffix = "apk";
                    handler = PluginInfo.downloadHandler;
                    break;
                case SKIN:
                    dialog.fileSuffix = "apk";
                    handler = SkinManagement.downloadHandler;
                    break;
                case FONT:
                    dialog.fileSuffix = "zip";
                    handler = FontManagement.downloadHandler;
                    break;
            }
            // obj is reused here for the presenter after holding the space threshold above, hence
            // the cast on the next line.
            obj = new DownloadContentPresenter(dialog.activity, handler,
                    DownloadAction.DOWNLOAD_PLUGIN);
            bundle = new Bundle();
            bundle.putString("url", info.url);
            bundle.putString("download_id", dialog.downloadId);
            bundle.putString("file_suffix", dialog.fileSuffix);
            bundle.putSerializable("downloadData", entry);
            // Extraction goes to a fixed absolute path under the app's private data directory.
            bundle.putString("UNZIP_PATH", "/data/data/com.melderio.client.dsxs/Plugins/");
            ((DownloadContentPresenter) (obj)).sendRequest(bundle);
            notificationType = DownloadNotificationType.NOTIFICATION_DOWNLOAD_PLUGIN;
            // The notification takes the int ordinal of DOWNLOAD_STARTING as its state, not the
            // enum itself.
            DownloadNotificationHelper.showDownloadNotification(dialog.activity, entry,
                    DownloadState.DOWNLOAD_STARTING.ordinal(), notificationType);
        }
    }
}
