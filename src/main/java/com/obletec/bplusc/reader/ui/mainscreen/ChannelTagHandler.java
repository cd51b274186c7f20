/*
 * Handles messages that carry a CHANNEL_TAG_KEY string in their data bundle. The TOP_TAB_TAG_KEY
 * value is read but not kept. Some fixed tags start their activity through the screen, while
 * others start it through the static application context. For a content channel the order is:
 * broadcast, channel bar, saved preference, recommend tab, resource updater, then page reload.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.gexin.GexinActivity;
import com.obletec.bplusc.reader.recentlyread.RecentlyReadMoreActivity;
import com.obletec.bplusc.settings.SettingCustomer;
import com.obletec.bplusc.web.AppRecommendWebPage;
import com.obletec.bplusc.web.CommonWebPage;

import java.util.HashMap;

/**
 * The fixed tags (setting, search, app recommendation, recent read, my notes, push messages, my
 * space) open their own screens. Any other tag is treated as a content channel and loaded
 * in place.
 */
final class ChannelTagHandler extends Handler {

	ChannelTagHandler(MainScreen owner) {
		screen = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		String channelTag = null;

		final Bundle data = msg.getData();

		if (data != null) {
			channelTag = data.getString("CHANNEL_TAG_KEY");
			data.getString("TOP_TAB_TAG_KEY");
		}

		// A missing tag ends handling; no default channel is chosen.
		if (channelTag == null) {
			return;
		}

		if ("CHANNEL_TAG_SETTING".equals(channelTag)) {
			Intent intent = new Intent(MainScreen.appContext, SettingCustomer.class);
			screen.startActivity(intent);
		} else if ("CHANNEL_TAG_SEARCH".equals(channelTag)) {
			Intent intent = new Intent(MainScreen.appContext, CommonWebPage.class);
			// The search page URL carries the device id from HttpUtils as a query value. The
			// isSearchView extra tells CommonWebPage to show it as search.
			intent.putExtra("URL", "http://wap.reader.example/rbc/p/wdzl.jsp?vt=3&cm=" + HttpUtils.getDeviceId()
					+ "&ftl_loginType=");
			intent.putExtra("isSearchView", true);
			MainScreen.appContext.startActivity(intent);
		} else if ("CHANNEL_TAG_APP_RECOMMOND".equals(channelTag)) {
			Intent intent = new Intent(MainScreen.appContext, AppRecommendWebPage.class);
			intent.putExtra("URL", "http://wap.reader.example/rbc/p/pg/86/appdown/appdownload.html");
			MainScreen.appContext.startActivity(intent);
		} else if ("CHANNEL_TAG_RECENTREAD".equals(channelTag) || "CHANNEL_TAG_MYSPACE_NOTE".equals(channelTag)) {
			Intent intent = new Intent(MainScreen.appContext, RecentlyReadMoreActivity.class);
			intent.putExtra("CHANNEL_TAG_KEY", channelTag);
			screen.startActivity(intent);
		} else if ("CHANNEL_TAG_GEXIN".equals(channelTag)) {
			screen.startActivity(new Intent(MainScreen.appContext, GexinActivity.class));
		} else if ("CHANNEL_TAG_MYSPACE".equals(channelTag)) {
			// My-space uses the same web page class as search, but with a different URL and no
			// isSearchView extra.
			Intent intent = new Intent(MainScreen.appContext, CommonWebPage.class);
			intent.putExtra("URL", "http://wap.reader.example/rbc/t/wdzltszb.jsp?vt=3&cm=" + HttpUtils.getDeviceId()
					+ "&ftl_loginType=");
			MainScreen.appContext.startActivity(intent);
		} else {
			// The change is broadcast with the tag before any local UI is updated.
			Intent intent = new Intent("CHANNEL_NAVIGATION_SYNCHRONOUS_UPDATE_com.melderio.client.dsxs");
			intent.putExtra("CHANNEL_TAG_KEY", channelTag);
			screen.sendBroadcast(intent);

			screen.channelBar.setCurrentChannel(channelTag);
			// The value is committed right after it is set, so the last entered channel persists.
			ReaderPreferences.setLatestEnteredChannel(channelTag);
			ReaderPreferences.commit();

			// The parameters are created before the tab and resource updates. TOP_NAVIGATION_VIEW
			// is then added from the static topNavigationTag just before loadPage.
			HashMap param = screen.createPageParams();

			// Entering a channel always selects its recommend tab.
			screen.topBar.selectTab(channelTag, "TAB_TAG_RECOMMEND");
			screen.resourceUpdater.onChannelChanged(channelTag);
			param.put("TOP_NAVIGATION_VIEW", MainScreen.topNavigationTag);
			screen.loadPage(param);
		}
	}

	final MainScreen screen;
}
