/*
 * Handles the results of the TTS plugin list request, dispatched on message.arg1. With 0, the list
 * is stored on the manager, and a row left in selectedLayout by a tap made before the list existed
 * gets its download started, after which the field is cleared. With 7071, one error dialog is
 * shown whose TtsLoginCallback sends the request again after login.
 */
package com.obletec.bplusc.plugin;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.plugin.model.PluginInfoData;

import java.util.ArrayList;
import java.util.List;

final class TtsUpdateHandler extends Handler {
    final TTSManagement manager;

    TtsUpdateHandler(TTSManagement tTSManagement) {
        this.manager = tTSManagement;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.arg1) {
            case 0:
                this.manager.pluginInfoList = (ArrayList) message.obj;
                if (this.manager.selectedLayout != null) {
                    TTSManagement.startDownload(this.manager, this.manager.selectedLayout);
                    // Cleared so that a later list message does not start the same row again.
                    this.manager.selectedLayout = null;
                }
                if (TTSManagement.layoutMap != null) {
                    for (RelativeLayout layout : TTSManagement.layoutMap.values()) {
                        PluginInfoData tag = (PluginInfoData) layout.getTag();
                        for (PluginInfoData data : (List<PluginInfoData>) this.manager.pluginInfoList) {
                            // Matching is by prefix, so row id 4 also matches server id 45. Unlike
                            // the skin handler, the inner loop has no break, so every matching
                            // server entry is visited.
                            if (data.id.startsWith(tag.id)) {
                                // The comparison result is not used; TTS plugins are not marked for update here.
                                data.version.equals(tag.version);
                            }
                        }
                    }
                }
                break;
            case 7071:
                // This step is skipped while an error dialog is already open, so repeated 7071
                // results show only one dialog.
                if (!ErrorDialogHelper.isDialogShowing(this.manager)) {
                    new ErrorDialogHelper(this.manager).showError("7071", new TtsLoginCallback(this));
                    break;
                }
                break;
        }
    }
}
