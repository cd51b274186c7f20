/*
 * Handles a tap on a TTS voice row. The row's PluginInfoData tag decides the action, the state is
 * moved on, the matching TTSManagement call runs, and the row is redrawn through updateItemStatus.
 * Taps on rows with no tag are ignored. If the plugin list is not loaded yet, the row is kept in
 * selectedLayout and initPresenter is called instead of starting the download.
 */
package com.obletec.bplusc.plugin;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.util.StorageUtils;
import com.melderio.client.dsxs.R;

final class TtsItemClickListener implements View.OnClickListener {
    final TTSManagement manager;

    TtsItemClickListener(TTSManagement tTSManagement) {
        this.manager = tTSManagement;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PluginInfoData relativeLayout = (PluginInfoData) view.getTag();
        if (relativeLayout != null) {
            switch (relativeLayout.state) {
                case CAN_DOWNLOAD:
                    // A new download needs mounted storage first and then a connection. If either
                    // is missing, a toast is shown and the method returns with the state
                    // unchanged.
                    if (StorageUtils.isSdcardMounted()) {
                        if (!NetworkMonitor.getInstance(this.manager).isConnected()) {
                            Toast.makeText(this.manager, this.manager.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The state is set before either branch, so the final redraw shows
                            // DOWNLOADING while the list is still loading.
                            relativeLayout.state = PluginState.DOWNLOADING;
                            if (this.manager.pluginInfoList != null) {
                                TTSManagement.startDownload(this.manager, (RelativeLayout) view);
                                break;
                            } else {
                                // TtsUpdateHandler reads this field when the list arrives, starts
                                // this row's download, and then clears the field.
                                this.manager.selectedLayout = (RelativeLayout) view;
                                this.manager.initPresenter();
                                break;
                            }
                        }
                    } else {
                        Toast.makeText(this.manager, R.string.plug_in_no_sdcard_alert, Toast.LENGTH_SHORT).show();
                        return;
                    }
                // A tap while downloading pauses, and a tap in PAUSE resumes, so repeated taps
                // toggle between the two.
                case DOWNLOADING:
                    relativeLayout.state = PluginState.PAUSE;
                    TTSManagement.pauseDownload(this.manager, (RelativeLayout) view);
                    break;
                case INSTALLING:
                    break;
                // CAN_USE makes this voice the reading voice (0401 type 0, 0402 type 1); the voice
                // that was in use becomes usable.
                case CAN_USE:
                    // Unlike the font listener, this case breaks instead of returning, so
                    // updateItemStatus also runs with USING after useVoice.
                    TTSManagement.useVoice((RelativeLayout) view);
                    relativeLayout.state = PluginState.USING;
                    break;
                case CAN_UPDATE:
                    // The static startUpdate takes no row, so only the final redraw ties
                    // DOWNLOADING to this row.
                    relativeLayout.state = PluginState.DOWNLOADING;
                    TTSManagement.startUpdate();
                    break;
                case PAUSE:
                    // Resuming checks only the connection; the storage check applies only to a new
                    // download.
                    if (!NetworkMonitor.getInstance(this.manager).isConnected()) {
                        Toast.makeText(this.manager, this.manager.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    relativeLayout.state = PluginState.DOWNLOADING;
                    TTSManagement.startDownload(this.manager, (RelativeLayout) view);
                    break;
                default:
                    break;
            }
            // Reached by every case that breaks; USING, CAN_INSTALL and other states are redrawn
            // unchanged.
            TTSManagement.updateItemStatus((RelativeLayout) view, relativeLayout.state);
        }
    }
}
