/*
 * Applies main-screen broadcasts to MainScreen. The right-channel-switch action sets viewMode 1
 * and a highlighted right button. The content-display action sets viewMode 2 and restores both top
 * buttons. A channel jump passes its channel and top-tab extras to onChannelSelect. The
 * recent-info and play-info actions make the mini player visible, and recent-info also shows the
 * recent view.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class ModeChangeReceiver extends BroadcastReceiver {

	ModeChangeReceiver(MainScreen owner) {
		screen = owner;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();

		// Every action comparison ignores case.
		if (action.equalsIgnoreCase(
				"MAIN_SCREEN_VIEW_MODE_CHANGE_TO_RIGHT_CHANNEL_SWITCH_ACTION_com.melderio.client.dsxs")) {
			screen.viewMode = 1;
			screen.topBar.setRightButtonBackground(SkinManager.getDrawable(R.drawable.top_title_channel_switch_yellow));
		} else if (action.equalsIgnoreCase(
				"MAIN_SCREEN_VIEW_MODE_CHANGE_TO_CONTENT_DISPLAY_ACTION_LISTEN_ET_com.melderio.client.dsxs")) {
			screen.viewMode = 2;
			screen.topBar.setLeftButtonBackground(SkinManager.getDrawable(R.drawable.top_title_bookshelf_background));
			screen.topBar.setRightButtonBackground(SkinManager.getDrawable(R.drawable.top_title_channel_switch_background));
		} else if (action.equalsIgnoreCase("CHANNEL_JUMP_ACTION_com.melderio.client.dsxs")) {
			final String channelTag = intent.getStringExtra("CHANNEL_TAG_KEY");
			final String topTabTag = intent.getStringExtra("TOP_TAB_TAG_KEY");

			// Either extra is null when it is absent, and onChannelSelect receives it as it is.
			screen.onChannelSelect(channelTag, topTabTag);
		} else if (!action.equalsIgnoreCase("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs")) {
			// 换肤广播不做处理
			if (action.equalsIgnoreCase("action_get_recently_info_com.melderio.client.dsxs")) {
				screen.miniPlayerView.setVisibility(View.VISIBLE);
				screen.showRecentView();
			} else if (action.equalsIgnoreCase("action_update_playinfo_com.melderio.client.dsxs")) {
				screen.miniPlayerView.setVisibility(View.VISIBLE);
			}
		}
	}

	final MainScreen screen;
}
