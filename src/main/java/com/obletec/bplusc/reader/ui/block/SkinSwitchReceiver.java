/*
 * Reacts to the app's skin-switch broadcast by rebuilding the search screen's skin. It releases
 * the old skin resources, looks the views up again, reloads resources and reapplies the skin, in
 * that order. Broadcasts with any other action are ignored.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 皮肤切换事件广播接收器
 */
final class SkinSwitchReceiver extends BroadcastReceiver {
    final PhySearchResult result;
    /**
     * Instantiates a new skin switch receiver.
     * @param result the search result activity
     */
    SkinSwitchReceiver(PhySearchResult result) {
        super();
        this.result = result;
    }

    /* *
     * (non-Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // equalsIgnoreCase returns false for a null argument, so an intent without an action is
        // ignored.
        if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(intent
                .getAction())) {
        	result.releaseSkinResources();
        	result.getViews();
        	result.reloadSkinResources();
        	result.refreshSkin();
        }
    }

}
