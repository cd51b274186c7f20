/*
 * Keeps skin rows in step with package installs and removals. The package name is taken from the
 * intent data, and every row in SkinManagement.pluginViews whose PluginInfoData has that package
 * is redrawn through updateState. An add makes the row usable, or in use if it is the current skin
 * mode, and clears its stored download. A real removal marks the row as not installed and
 * downloadable again.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.plugin.model.PluginInfoData;

import java.util.Iterator;

final class SkinPackageReceiver extends BroadcastReceiver {
    final SkinManagement manager;

    SkinPackageReceiver(SkinManagement skinManagement) {
        this.manager = skinManagement;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The data string has the form package:<name>. Cutting the 8-character prefix turns
        // package:a.b into a.b.
        String packageName = intent.getDataString().substring("package:".length());
        if (SkinManagement.pluginViews != null) {
            Iterator iterator = SkinManagement.pluginViews.values().iterator();
            // Every row is checked with no early exit, so all rows that share the package name are
            // updated.
            while (iterator.hasNext()) {
                RelativeLayout relativeLayout = (RelativeLayout) iterator.next();
                PluginInfoData pluginInfoData = (PluginInfoData) relativeLayout.getTag();
                if (packageName.equals(pluginInfoData.packageName)) {
                    if (action.equals("android.intent.action.PACKAGE_ADDED")) {
                        // An update of the skin in use keeps it in use.
                        SkinManagement.updateState(relativeLayout, packageName.equals(ReaderPreferences.getSkinMode())
                                ? PluginState.USING : PluginState.CAN_USE);
                        // After an install, the progress text is reset to "0.0", the downloaded
                        // file path is passed to PluginHelper.refresh, and the download config for
                        // the plugin id is removed.
                        pluginInfoData.downloadSize = "0.0";
                        PluginHelper.refresh(pluginInfoData.localPath);
                        HttpUtils.deleteConfig(pluginInfoData.id);
                    } else if (action.equals("android.intent.action.PACKAGE_REMOVED")
                            && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        // The removal half of a package replace carries EXTRA_REPLACING and is
                        // skipped, so an update does not drop the row back to CAN_DOWNLOAD before
                        // the add arrives.
                        pluginInfoData.installed = false;
                        SkinManagement.updateState(relativeLayout, PluginState.CAN_DOWNLOAD);
                        PluginHelper.refresh(pluginInfoData.localPath);
                        // Removing the skin in use makes the manager reset the skin, passing its
                        // selectedView.
                        if (packageName.equals(ReaderPreferences.getSkinMode())) {
                            this.manager.resetSkin(this.manager.selectedView);
                        }
                    }
                }
            }
        }
    }
}
