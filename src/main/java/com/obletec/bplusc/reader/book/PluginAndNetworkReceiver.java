package com.obletec.bplusc.reader.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reacts to plugin unzip completion and connectivity changes for the reader.
 */
final class PluginAndNetworkReceiver extends BroadcastReceiver {

    final BookReader reader;

    PluginAndNetworkReceiver(BookReader reader) {
        this.reader = reader;
    }

    /**
     * @name onReceive
     * @note Handles broadcast intents for plugin and network events.
     * @param ctx      The context
     * @param intent   The broadcasted intent
     */
    @Override
    public final void onReceive(Context ctx, Intent intent) {
        // Retrieve the action from the intent
        String action = intent.getAction();

        if ("PLUGIN_UNZIP_COMPLETED_com.melderio.client.dsxs".equals(action)) {
            // Retrieve the plugin id from the intent
            String pluginId = intent.getStringExtra("PLUGIN_ID_TAG");

            // A broadcast without a plugin id is ignored.
            if (pluginId != null) {
                // Check for font plugin (prefix "03")
                if (pluginId.startsWith("03")) {
                    // Fonts are always reloaded from this fixed directory. The listener gets the
                    // directory the helper actually used.
                    reader.fontHelper.loadFonts("/sdcard/com.melderio.client.dsxs/Fonts/");
                    if (reader.fontListener != null) {
                        reader.fontListener.onFontsLoaded(reader.fontHelper.fontDirectory);
                    }
                }

                // Check for plugin with prefix "04"
                if (pluginId.startsWith("04") && reader.pluginHandler != null) {
                    reader.pluginHandler.onPluginUnzipped();
                }
            }
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            // The page flipper hears about every connectivity change, connected or not.
            if (reader.pageFlipper != null) {
                reader.pageFlipper.onNetworkChanged();
            }

            ConnectivityManager connMgr = (ConnectivityManager) reader.activity.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // This is null when no network is active, and that skips the restore.
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // The restore runs only once the network is CONNECTED and a reconnect is pending, with
            // the reader active and reconnects not blocked.
            if (networkInfo != null
                    && networkInfo.getState() == NetworkInfo.State.CONNECTED
                    && reader.reconnectPending
                    && reader.readerActive
                    && !reader.reconnectBlocked) {
                reader.onNetworkRestored();
            }
        }
    }
}
