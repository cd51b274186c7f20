/*
 * Handles taps on channel items: it reports the tag to the navigation view, clears a one-time
 * preference for the app recommendation channel, then forwards the tag to the channel listener if
 * one is set.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;

final class ChannelNavigationClickListener implements View.OnClickListener {
    final ChannelNavigationView navigation;

    ChannelNavigationClickListener(ChannelNavigationView channelNavigationView) {
        navigation = channelNavigationView;
    }

    @Override
    public final void onClick(View v) {
        String tag = v.getTag().toString();
        this.navigation.onTagClicked(tag);

        // Clear the first-click flag once the app recommendation channel is opened
        if (ReaderPreferences.isFirstClickAppRecommend() && "CHANNEL_TAG_APP_RECOMMOND".equals(tag)) {
            ReaderPreferences.clearFirstClickAppRecommend();
            ReaderPreferences.commit();
        }

        // There is no check against the current channel, so the listener is called on every tap,
        // even a repeat one.
        if (this.navigation.channelListener != null) {
            this.navigation.channelListener.onTabSelected(tag);
        }
    }
}
