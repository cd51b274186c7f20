/*
 * Caches each broadcast top title in the title view, keyed by channel id and bottom navigation id,
 * for the matching update action only. When that pair equals the view's current channel and
 * navigation, it also calls TopTitleView.updateTitle so the change shows at once.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * The receiver used to handle the update request of top title for all the channels.
 */
final class TitleUpdateReceiver extends BroadcastReceiver {

    final TopTitleView titleView;
    
    TitleUpdateReceiver(TopTitleView view) {
        titleView = view;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("MAIN_SCREEN_TOP_TITLE_UPDATE_com.melderio.client.dsxs".equalsIgnoreCase(intent.getAction())) {
            String bundleId = intent.getStringExtra("CHANNEL_NAVIGATION_VIEW");
            String navigationId = intent.getStringExtra("BOTTOM_NAVIGATION_VIEW");
            String titleText = intent.getStringExtra("TOP_TITLE_VIEW");
            // A fresh HashMap works as a key because map equality and hashing compare entries, not
            // identity.
            HashMap<String, String> cacheKey = new HashMap<String, String>();
            cacheKey.put("CHANNEL_NAVIGATION_VIEW", bundleId);
            cacheKey.put("BOTTOM_NAVIGATION_VIEW", navigationId);
            titleView.titleCache.put(cacheKey, titleText);         // Cache the title for channel and navigation
            
            // The view's channelId and bottomNavigationId must be non-null for this comparison.
            if (titleView.channelId.equals(bundleId) && titleView.bottomNavigationId.equals(navigationId)) {
                TopTitleView.updateTitle(bundleId, navigationId);
            }
        }
    }

}
