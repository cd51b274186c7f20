/*
 * Handles the install button of a PluginDownloadDialog. After closing the alert, it requires a
 * mounted SD card and then a network connection, showing a toast and stopping at the first one
 * missing. It then reloads the plugin info for the dialog's downloadId. An installable plugin is
 * handed to the installer by broadcast; anything else starts a background PluginDownloadPresenter
 * whose result goes to the dialog's handler.
 */
package com.obletec.bplusc.reader;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.plugin.PluginHelper;
import com.obletec.bplusc.plugin.PluginState;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.StorageUtils;
import com.melderio.client.dsxs.R;

final class PluginInstallClickListener implements View.OnClickListener {
    private final CustomAlertDialog dialog;
    final PluginDownloadDialog owner;

    PluginInstallClickListener(final PluginDownloadDialog owner, final CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        if (!StorageUtils.isSdcardMounted()) {
            Toast.makeText(this.owner.activity, R.string.plug_in_no_sdcard_alert, Toast.LENGTH_SHORT).show();
        } else if (!NetworkMonitor.getInstance(this.owner.activity).isConnected()) {
            Toast.makeText(this.owner.activity, this.owner.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
        } else {
            // The reload overwrites owner.pluginInfo, so the dialog sees the fresh state and type
            // afterwards.
            this.owner.pluginInfo = PluginHelper.loadPluginInfo(this.owner.activity, this.owner.downloadId);
            if (this.owner.pluginInfo.state == PluginState.CAN_INSTALL) {
                // Runs for every installable type, before the broadcast below is sent.
                PluginHelper.registerInstaller(this.owner.activity);
                switch (this.owner.pluginInfo.type) {
                    case ZIP_PLUG_IN:
                    case FONT: {
                        // Action names end with the application package name, which makes them
                        // specific to this app; the receiver has to use the same suffixed string.
                        final Intent intent = new Intent("PLUGIN_UNZIP_ACTION" + "_com.melderio.client.dsxs");
                        intent.putExtra("ZIP_PATH", this.owner.pluginInfo.localPath);
                        intent.putExtra("UNZIP_PATH", "/data/data/com.melderio.client.dsxs/Plugins/");
                        intent.putExtra("PLUGIN_ID_TAG", this.owner.pluginInfo.id);
                        this.owner.activity.sendBroadcast(intent);
                        break;
                    }
                    // APK and skin plugins pass the same localPath field, under the APK_PATH key.
                    case APK_PLUG_IN:
                    case SKIN: {
                        final Intent intent = new Intent("PLUGIN_INSTALL_ACTION" + "_com.melderio.client.dsxs");
                        intent.putExtra("APK_PATH", this.owner.pluginInfo.localPath);
                        this.owner.activity.sendBroadcast(intent);
                        break;
                    }
                    // Other types get the installer registered but no broadcast.
                    default:
                        break;
                }
            } else {
                Toast.makeText(this.owner.activity, R.string.plug_in_background_downloading_tip, Toast.LENGTH_SHORT).show();
                // downloadId becomes the presenter's id prefix, and the current type is copied
                // onto the matched result.
                new PluginDownloadPresenter(this.owner.activity, this.owner.handler, this.owner.downloadId, this.owner.pluginInfo.type).sendRequest();
            }
        }
    }
}
