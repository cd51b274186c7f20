/*
 * Mirrors download progress for TTS voice plugins onto rows in TTSManagement.layoutMap, keyed by
 * the entry's contentId. A delete request only drops the stored download config. Otherwise sizes
 * and path are copied onto the row's PluginInfoData, and the entry status picks a state change.
 * Unlike the skin callback, it posts no download-finished notification.
 */
package com.obletec.bplusc.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;

final class TtsDownloadCallback implements Handler.Callback {
    TtsDownloadCallback() {
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        Bundle data = message.getData();
        // Both extras are read without null checks, so every message sent here must carry them.
        DownloadEntry downloadEntry = (DownloadEntry) data.getSerializable("plugin_down_data");
        downloadContent downloadcontent = (downloadContent) data.getSerializable("download");
        // Only deletes return true; every other path returns false and leaves the message to the
        // Handler itself.
        if (downloadcontent.getRequestMsgType() == DownloadAction.DOWNLOAD_PLUGIN_DELETE) {
            HttpUtils.deleteConfig(downloadEntry.contentId);
            return true;
        } else if (TTSManagement.layoutMap != null) {
            RelativeLayout itemView = TTSManagement.layoutMap.get(downloadEntry.contentId);
            if (itemView != null) {
                PluginInfoData pluginData = (PluginInfoData) itemView.getTag();
                pluginData.downloadSize = String.valueOf(downloadEntry.downloadSize);
                pluginData.totalSize = downloadEntry.size;
                pluginData.localPath = downloadEntry.path;
                // Status 3 makes the downloaded voice the one in use, with no CAN_INSTALL step.
                switch (downloadEntry.status) {
                    // Status 0 maps to DOWNLOADING and 4 to PAUSE. Status 1 maps to PAUSE unless
                    // the row is still CAN_DOWNLOAD, and 2 or any other value changes nothing.
                    case 0:
                        TTSManagement.updateItemStatus(itemView, PluginState.DOWNLOADING);
                        break;
                    case 1:
                        // A row still in CAN_DOWNLOAD is not shown as paused.
                        if (pluginData.state != PluginState.CAN_DOWNLOAD) {
                            TTSManagement.updateItemStatus(itemView, PluginState.PAUSE);
                            break;
                        } else {
                            break;
                        }
                    case 2:
                    default:
                        break;
                    case 3:
                        TTSManagement.useVoice(itemView);
                        break;
                    case 4:
                        TTSManagement.updateItemStatus(itemView, PluginState.PAUSE);
                        break;
                }
            }
        }
        return false;
    }
}
