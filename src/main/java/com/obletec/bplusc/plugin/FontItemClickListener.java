/*
 * Handles a tap on a font row. The row's PluginInfoData tag is read, its state is moved on, the
 * matching FontManagement action runs, and the row is redrawn through updateState with the new
 * state. A tap on a row with no tag does nothing. If the plugin list has not been loaded yet, the
 * tapped row is kept in the manager's pendingView and loadPluginList is called instead of
 * startDownload.
 */
package com.obletec.bplusc.plugin;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.util.StorageUtils;
import com.melderio.client.dsxs.R;

final class FontItemClickListener implements View.OnClickListener {
    /**
     * Activity that owns the rows; it is also the Context for the toasts and the network check.
     */
    final FontManagement manager;

    FontItemClickListener(FontManagement fontManagement) {
        this.manager = fontManagement;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PluginInfoData relativeLayout = (PluginInfoData) view.getTag();
        if (relativeLayout != null) {
            switch (relativeLayout.state) {
                case CAN_DOWNLOAD:
                    // A new download needs mounted storage first and then a connection. If either
                    // is missing, a toast is shown and the method returns before the state
                    // changes, so the row stays CAN_DOWNLOAD.
                    if (StorageUtils.isSdcardMounted()) {
                        if (!NetworkMonitor.getInstance(this.manager).isConnected()) {
                            Toast.makeText(this.manager, this.manager.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The state is set to DOWNLOADING before either branch, so the final
                            // redraw shows the row as downloading even while the list is still
                            // being loaded.
                            relativeLayout.state = PluginState.DOWNLOADING;
                            if (this.manager.pluginInfoList != null) {
                                this.manager.startDownload((RelativeLayout) view);
                                break;
                            } else {
                                this.manager.pendingView = (RelativeLayout) view;
                                this.manager.loadPluginList();
                                break;
                            }
                        }
                    } else {
                        Toast.makeText(this.manager, R.string.plug_in_no_sdcard_alert, Toast.LENGTH_SHORT).show();
                        return;
                    }
                // A tap while downloading pauses, and a tap in PAUSE resumes, so repeated taps
                // toggle the row between the two.
                case DOWNLOADING:
                    relativeLayout.state = PluginState.PAUSE;
                    this.manager.pauseDownload((RelativeLayout) view);
                    break;
                // INSTALLING ignores the tap but still reaches the final redraw with the unchanged
                // state; USING, CAN_INSTALL and any other state do the same through default.
                case INSTALLING:
                    break;
                // This case returns right after useFont, so the final updateState call is skipped
                // for it.
                case CAN_USE:
                    relativeLayout.state = PluginState.USING;
                    FontManagement.useFont(relativeLayout);
                    return ;
                // The static startUpdate takes no row, so the tapped row only shows DOWNLOADING
                // through the final redraw.
                case CAN_UPDATE:
                    relativeLayout.state = PluginState.DOWNLOADING;
                    FontManagement.startUpdate();
                    break;
                // Resuming checks only the connection, not the storage check done for a new
                // download.
                case PAUSE:
                    if (!NetworkMonitor.getInstance(this.manager).isConnected()) {
                        Toast.makeText(this.manager, this.manager.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    relativeLayout.state = PluginState.DOWNLOADING;
                    this.manager.startDownload((RelativeLayout) view);
                    break;
                default:
                    break;
            }
            // Every case that breaks rather than returns reaches this line and redraws the row
            // with the state set above.
            FontManagement.updateState((RelativeLayout) view, relativeLayout.state);
        }
    }
}
