/*
 * Long-press handler for skin items. Items that are downloading, paused, installing or ready to
 * install get a delete dialog, while installed skins start the system uninstall of their package.
 * Other states, and items with no tag, do nothing.
 */
package com.obletec.bplusc.plugin;

import android.view.View;
import android.widget.RelativeLayout;

import com.obletec.bplusc.plugin.model.PluginInfoData;

final class SkinItemLongClickListener implements View.OnLongClickListener
{
    final SkinManagement management;
    
    SkinItemLongClickListener(SkinManagement skinManagement)
    {
        management = skinManagement;
    }
    
    @Override
    public final boolean onLongClick(View view)
    {
        PluginInfoData data = (PluginInfoData)view.getTag();
        if (data != null) {
            switch (data.state) {     
                case CAN_INSTALL:
                case DOWNLOADING:
                case INSTALLING:
                case PAUSE:
                    // The item is stored on the activity before the dialog opens, because the
                    // dialog itself is given only the number 1.
                    management.pendingView = (RelativeLayout) view;
                    new PluginDeleteDialog(1).show(management.getSupportFragmentManager(), "dialog");
                    break;
                    
                case CAN_USE:
                case USING:
                case CAN_UPDATE:
                        PluginHelper.uninstallPackage(management, data.packageName);
                    break;
            }       
        }    
        // The long press is consumed, so no click follows on release.
        return true;
    }
}
