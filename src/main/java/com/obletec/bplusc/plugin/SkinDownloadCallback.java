/*
 * Receives download progress messages for skin plugins and mirrors them onto the matching row in
 * SkinManagement.pluginViews, keyed by contentId. Each message carries a DownloadEntry under
 * plugin_down_data and a downloadContent under download. A delete request only drops the stored
 * download config for that content id. Other requests copy sizes and path onto the row's
 * PluginInfoData and map the entry status to a PluginState through updateState.
 */
package com.obletec.bplusc.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationHelper;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationType;

final class SkinDownloadCallback implements Handler.Callback {
    SkinDownloadCallback() {
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        RelativeLayout relativeLayout;
        Bundle data = message.getData();
        // Both extras are read without null checks, so every message sent here must include them.
        DownloadEntry entry = (DownloadEntry) data.getSerializable("plugin_down_data");
        downloadContent downloadcontent = (downloadContent) data.getSerializable("download");
        // Only delete messages return true, which marks them as handled; every other path returns
        // false, so the Handler's own handleMessage still runs.
        if (downloadcontent.getRequestMsgType() == DownloadAction.DOWNLOAD_PLUGIN_DELETE) {
            HttpUtils.deleteConfig(entry.contentId);
            return true;
        } else {
            // Status 3 posts the download-finished notification even when no row for the entry is
            // on screen.
            if (entry.status == 3) {
                DownloadNotificationHelper.showDownloadNotification(HttpUtils.getContext(), entry, DownloadState.DOWNLOAD_FINISH.ordinal(), DownloadNotificationType.NOTIFICATION_DOWNLOAD_PLUGIN);
            }
            // When there is no map or no row for this contentId, only the notification step can
            // have run.
            if (SkinManagement.pluginViews != null && (relativeLayout = SkinManagement.pluginViews.get(entry.contentId)) != null) {
                PluginInfoData pluginData = (PluginInfoData) relativeLayout.getTag();
                // downloadSize is converted to its String form, while totalSize and localPath are
                // copied as they are.
                pluginData.downloadSize = String.valueOf(entry.downloadSize);
                pluginData.totalSize = entry.size;
                pluginData.localPath = entry.path;
                // Status 0 maps to DOWNLOADING, 3 to CAN_INSTALL and 4 to PAUSE. Status 1 maps to
                // PAUSE unless the row is still CAN_DOWNLOAD, and 2 or any other value leaves the
                // state alone.
                switch (entry.status) {
                    case 0:
                        SkinManagement.updateState(relativeLayout, PluginState.DOWNLOADING);
                        break;
                    case 1:
                        // A row that was never started, or was set back to CAN_DOWNLOAD, is not
                        // shown as paused.
                        if (pluginData.state != PluginState.CAN_DOWNLOAD) {
                            SkinManagement.updateState(relativeLayout, PluginState.PAUSE);
                            break;
                        }
                        break;
                    case 2:
                    default:
                        break;
                    case 3:
                        SkinManagement.updateState(relativeLayout, PluginState.CAN_INSTALL);
                        break;
                    case 4:
                        SkinManagement.updateState(relativeLayout, PluginState.PAUSE);
                        break;
                }
            }
        }
        return false;
    }
}
