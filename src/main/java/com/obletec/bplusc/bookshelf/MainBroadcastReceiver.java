/*
 * Receives broadcasts for the main activity and matches each action case-insensitively. The view
 * mode actions set viewMode to 1 for channel switching or 2 for content display, and they restyle
 * the title bar buttons. A channel jump action calls jumpToChannel with the channel and top tab
 * tags taken from its extras. Both the recent info and the play info actions show the play info
 * bar.
 */
package com.obletec.bplusc.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class MainBroadcastReceiver extends BroadcastReceiver {
	final LocalMainActivity mRefreshMainFileLibraryActivity;

	MainBroadcastReceiver(LocalMainActivity mainActivity) {
		mRefreshMainFileLibraryActivity = mainActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equalsIgnoreCase("MAIN_SCREEN_VIEW_MODE_CHANGE_TO_RIGHT_CHANNEL_SWITCH_ACTION_com.melderio.client.dsxs")) {
			// Mode 1 changes only the right button, to the yellow channel switch image; the left
			// button keeps its current background.
			mRefreshMainFileLibraryActivity.viewMode = 1;
			mRefreshMainFileLibraryActivity.topTitleBar.setRightButtonBackground(SkinManager
					.getDrawable(R.drawable.top_title_channel_switch_yellow));
		} else if (action.equalsIgnoreCase("MAIN_SCREEN_VIEW_MODE_CHANGE_TO_CONTENT_DISPLAY_ACTION_LISTEN_ET_com.melderio.client.dsxs")) {
			// Mode 2 resets both buttons to their normal backgrounds.
			mRefreshMainFileLibraryActivity.viewMode = 2;
			mRefreshMainFileLibraryActivity.topTitleBar.setLeftButtonBackground(SkinManager.getDrawable(R.drawable.top_title_bookshelf_background));
			mRefreshMainFileLibraryActivity.topTitleBar.setRightButtonBackground(SkinManager.getDrawable(R.drawable.top_title_channel_switch_background));
		} else if (action.equalsIgnoreCase("CHANNEL_JUMP_ACTION_com.melderio.client.dsxs")) {
			// Either extra is null when absent, and it is passed to jumpToChannel as it is.
			String channelTag = intent.getStringExtra("CHANNEL_TAG_KEY");
			
			String topTabTag = intent.getStringExtra("TOP_TAB_TAG_KEY");
			mRefreshMainFileLibraryActivity.jumpToChannel(channelTag, topTabTag);
		} else if (action.equalsIgnoreCase("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs")) {
			// Skin switches need no handling here.
		} else if (action.equalsIgnoreCase("action_get_recently_info_com.melderio.client.dsxs")) {
			// Only the first of these two actions also requests the recent info.
			mRefreshMainFileLibraryActivity.playInfoBar.setVisibility(View.VISIBLE);
			mRefreshMainFileLibraryActivity.requestRecentlyInfo();
		} else if (action.equalsIgnoreCase("action_update_playinfo_com.melderio.client.dsxs")) {
			mRefreshMainFileLibraryActivity.playInfoBar.setVisibility(View.VISIBLE);
		}
	}
}
