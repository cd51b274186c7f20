/*
 * Asks the server for the plugin list and picks one plugin out of the reply. onResult parses the
 * response file at the AbsPresenter cache path with PluginInfoParser and takes the first entry
 * whose id starts with pluginId. It stamps that entry with the requested PluginType and posts it
 * to the handler passed at construction. When no entry matches, the user gets a toast instead of a
 * message.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.plugin.PluginType;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.AbsPresenter;
import com.obletec.bplusc.presenter.content.PluginInfoParser;
import com.melderio.client.dsxs.R;

import java.util.Iterator;

public final class PluginDownloadPresenter extends AbsPresenter {
    private String pluginId;
    private PluginType pluginType;

    public PluginDownloadPresenter(final Context context, final Handler handler, final String pluginId, final PluginType pluginType) {
        super(context, handler);
        this.pluginId = pluginId;
        this.pluginType = pluginType;
    }

    @Override
    protected final String getRequestName() {
        return "getPluginList";
    }

    @Override
    public final void onResult(final String status, final Bundle bundle) {
        // A null result or a nonzero status ends here with no message and no toast. status must be a
        // decimal integer string, or parseInt throws NumberFormatException.
        if (status != null) {
            final String cachePath = this.getCachePath();
            if (Integer.parseInt(status) == 0) {
                final Iterator iterator = PluginInfoParser.parsePluginInfoFile(cachePath).iterator();
                PluginInfoData pluginInfoData;
                // find the first plugin whose id starts with the requested id
                do {
                    if (!iterator.hasNext()) {
                        pluginInfoData = null;
                        break;
                    }
                    pluginInfoData = (PluginInfoData) iterator.next();
                } while (!pluginInfoData.id.startsWith(this.pluginId));
                if (pluginInfoData == null) {
                    Toast.makeText(this.context, R.string.plug_in_cant_download_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The parsed entry's own type is replaced by the type this presenter was built
                // with.
                pluginInfoData.type = this.pluginType;
                // Only obj is set; what and arg1 stay 0.
                final Message message = new Message();
                message.obj = pluginInfoData;
                this.handler.sendMessage(message);
                return;
            }
        }
    }
}
