/*
 * Click handler for the items of the skin management screen. It reads the PluginInfoData tag of
 * the clicked item and moves the item one step on according to its current state. It then starts
 * the matching download, pause, install or apply action through the static SkinManagement helpers,
 * and finally redraws the item for its new state. The SkinManagement instance serves both as the
 * context for toasts and as the holder of the shared skin list and pending item.
 */
package com.obletec.bplusc.plugin;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.util.StorageUtils;
import com.melderio.client.dsxs.R;

final class SkinItemClickListener implements View.OnClickListener
{
   
    final SkinManagement management;
    
    SkinItemClickListener(SkinManagement skinManagement)
    {
        management = skinManagement;
    }
    
    @Override
    public final void onClick(View view)
    {
        PluginInfoData data = (PluginInfoData)view.getTag();
        
        // Items without a tag are ignored. States with no case here, such as USING, reach the
        // redraw at the end with their state unchanged.
        if (data != null) {
            switch (data.state) {
                    case CAN_DOWNLOAD:
                    case CAN_UPDATE:
                        // Storage is checked before the network, so with no card and no network
                        // only the storage toast appears. Either failure returns before the state
                        // changes.
                        if (!StorageUtils.isSdcardMounted()) {
                                Toast.makeText(management, R.string.plug_in_no_sdcard_alert, 
                                        Toast.LENGTH_SHORT).show();
                                return ;
                        } 

                        if (!NetworkMonitor.getInstance(management).isConnected()) {
                                Toast.makeText(management, management.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
                                return ;
                        }
                        // The state is set before the download starts, so the redraw below shows
                        // the item as downloading even while the list is still loading.
                        data.state = PluginState.DOWNLOADING;
                   
                        // With no skin list yet, the download is deferred: the item is kept in
                        // pendingView while the list loads.
                        if (management.pluginInfoList == null) {
                                management.pendingView = (RelativeLayout) view;

                                management.loadPluginList();
                        } else {
                                SkinManagement.startDownload(management, (RelativeLayout) view);
                        }
                        break;
                    case DOWNLOADING:
                        data.state = PluginState.PAUSE;                          
                        SkinManagement.pauseDownload(management, (RelativeLayout) view);
                        break;
                                
                    case CAN_USE:
                        data.state = PluginState.USING;
                        SkinManagement.useSkin(management, data);
                        // Returns early, so the closing updateState is skipped for this case.
                        return ;                       
                                
                    case PAUSE:
                        if (!NetworkMonitor.getInstance(management).isConnected()) {
                                Toast.makeText(management, management.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
                                return ;
                        }
                        data.state = PluginState.DOWNLOADING;
                        SkinManagement.startDownload(management, (RelativeLayout) view);
                        break;
                        
                    case CAN_INSTALL:
                        if (data.localPath != null) {
                                SkinManagement.installSkin(management, data.localPath, (RelativeLayout) view);
                        } else if (data.url != null) {
                                // With no local path, the file name is built from a hash of the
                                // url and stored back on the item, so later clicks reuse the same
                                // path.
                                data.localPath = "/sdcard/com.melderio.client.dsxs/Books/" + HttpUtils.hashString(data.url) + ".apk";
                                SkinManagement.installSkin(management, data.localPath, (RelativeLayout) view);
                        } else {
                                // With neither a path nor a url the item cannot be installed, so
                                // it is shown as downloadable again and the method returns.
                                SkinManagement.updateState((RelativeLayout) view, PluginState.CAN_DOWNLOAD);
                                return ;
                        }
                        break;
            }
            SkinManagement.updateState((RelativeLayout) view, data.state);                 
        }
    }
}
