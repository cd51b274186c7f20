/*
 * Handles the results of the skin plugin list request, dispatched on message.arg1. With 0, the
 * list is stored on the manager, a row waiting in pendingView gets its download started, and each
 * installed row whose server entry has a different version is offered an update. With 7071, an
 * error dialog is shown with SkinLoginCallback so the request can be sent again after login.
 */
package com.obletec.bplusc.plugin;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.plugin.model.PluginInfoData;

import java.util.ArrayList;
import java.util.List;

final class SkinUpdateHandler extends Handler {
    final SkinManagement manager;

    SkinUpdateHandler(SkinManagement skinManagement) {
        this.manager = skinManagement;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.arg1) {
            case 0:
                this.manager.pluginInfoList = (ArrayList) message.obj;
                // pendingView is cleared after use so that a later list message does not start the
                // same row again.
                if (this.manager.pendingView != null) {
                    SkinManagement.startDownload(this.manager, this.manager.pendingView);
                    this.manager.pendingView = null;
                }
                if (SkinManagement.pluginViews != null) {
                    for (RelativeLayout layout : SkinManagement.pluginViews.values()) {
                        PluginInfoData tag = (PluginInfoData) layout.getTag();
                        for (PluginInfoData data : (List<PluginInfoData>) this.manager.pluginInfoList) {
                            // Rows are matched by prefix, so row id 12 also matches server id 123.
                            // Only the first matching server entry is examined for each row.
                            if (data.id.startsWith(tag.id)) {
                                // Any difference counts, newer or older. latestVersion is recorded
                                // for every mismatched row, but only CAN_USE or USING rows switch
                                // to CAN_UPDATE.
                                if (!data.version.equals(tag.version)) {
                                    tag.latestVersion = data.version;
                                    if (tag.state == PluginState.CAN_USE || tag.state == PluginState.USING) {
                                        SkinManagement.updateState(layout, PluginState.CAN_UPDATE);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case 7071:
                // This step is skipped while an error dialog is already open, so repeated 7071
                // messages show only one dialog.
                if (!ErrorDialogHelper.isDialogShowing(this.manager)) {
                    new ErrorDialogHelper(this.manager).showError("7071", new SkinLoginCallback(this));
                }
                break;
        }
    }
}
