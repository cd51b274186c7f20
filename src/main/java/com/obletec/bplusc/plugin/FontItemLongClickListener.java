/*
 * Long-pressing a font row asks whether to delete it. The row is stored in the manager's
 * pendingView, and a PluginDeleteDialog is shown whose message type depends on the row's state.
 */
package com.obletec.bplusc.plugin;

import android.view.View;
import android.widget.RelativeLayout;

import com.obletec.bplusc.plugin.model.PluginInfoData;

final class FontItemLongClickListener implements View.OnLongClickListener {
    final FontManagement manager;

    FontItemLongClickListener(FontManagement fontManagement) {
        this.manager = fontManagement;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        PluginInfoData dialogfragment = (PluginInfoData) view.getTag();
        if (dialogfragment != null) {
            // Rows still being fetched or waiting to install get type 1. Installed or in-use rows
            // get type 2. CAN_DOWNLOAD and any other state show no dialog, but the press is still
            // consumed.
            switch (dialogfragment.state) {
                case DOWNLOADING:
                case INSTALLING:
                case PAUSE:
                case CAN_INSTALL:
                    // The click listener uses the same pendingView for a row waiting on the plugin
                    // list, so this replaces any row stored there.
                    this.manager.pendingView = (RelativeLayout) view;
                    new PluginDeleteDialog(1).show(this.manager.getSupportFragmentManager(), "dialog");
                    break;
                case CAN_USE:
                case CAN_UPDATE:
                case USING:
                    this.manager.pendingView = (RelativeLayout) view;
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
