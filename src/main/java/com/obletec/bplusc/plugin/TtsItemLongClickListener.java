/*
 * Long-pressing a TTS voice row asks whether to delete it. The row is stored in the manager's
 * selectedLayout, and a PluginDeleteDialog is shown whose message type depends on the row's state.
 */
package com.obletec.bplusc.plugin;

import android.view.View;
import android.widget.RelativeLayout;

import com.obletec.bplusc.plugin.model.PluginInfoData;

final class TtsItemLongClickListener implements View.OnLongClickListener {
    final TTSManagement manager;

    TtsItemLongClickListener(TTSManagement tTSManagement) {
        this.manager = tTSManagement;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        PluginInfoData dialogfragment = (PluginInfoData) view.getTag();
        if (dialogfragment != null) {
            // Unfinished or not-yet-installed rows get type 1, and installed or in-use rows get
            // type 2. CAN_DOWNLOAD and any other state show no dialog.
            switch (dialogfragment.state) {
                case DOWNLOADING:
                case INSTALLING:
                case PAUSE:
                case CAN_INSTALL:
                    // TtsUpdateHandler also starts the download of selectedLayout when a list
                    // arrives, so this replaces any row waiting there.
                    this.manager.selectedLayout = (RelativeLayout) view;
                    new PluginDeleteDialog(1).show(this.manager.getSupportFragmentManager(), "dialog");
                    break;
                case CAN_USE:
                case CAN_UPDATE:
                case USING:
                    this.manager.selectedLayout = (RelativeLayout) view;
                    new PluginDeleteDialog(2).show(this.manager.getSupportFragmentManager(), "dialog");
                    break;
                default:
                    break;
            }
        }
        // The long press is consumed, so no click follows on release.
        return true;
    }
}
