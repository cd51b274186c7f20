/*
 * Routes channel selection messages posted to the main activity. The channel tag is read from the
 * message bundle, and a message with no bundle or no tag does nothing. A few fixed tags open their
 * own screens: settings, the web search or personal page, app recommendations, recent reads or
 * notes, and GexinActivity. Any other tag is treated as a content channel. It is broadcast, saved
 * as the latest channel, and the activity's navigation, title tabs, channel content and view map
 * are all moved to it.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.reader.recentlyread.RecentlyReadMoreActivity;
import com.obletec.bplusc.settings.SettingCustomer;
import com.obletec.bplusc.gexin.GexinActivity;
import com.obletec.bplusc.web.AppRecommendWebPage;
import com.obletec.bplusc.web.PersonalWebPage;

import java.util.HashMap;

final class ChannelMessageHandler extends Handler {
	final LocalMainActivity mRefreshMainFileLibraryActivity;

	ChannelMessageHandler(LocalMainActivity mainActivity) {
		mRefreshMainFileLibraryActivity = mainActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		
		Bundle bundle = message.getData();
		String channelTag = null;
		if (bundle != null) {
			channelTag = bundle.getString("CHANNEL_TAG_KEY");  
			bundle.getString("TOP_TAB_TAG_KEY");   
		}
		
		if (channelTag != null)	{
			if ("CHANNEL_TAG_SETTING".equals(channelTag))	{
				Intent intent = new Intent(LocalMainActivity.instance, SettingCustomer.class);
				mRefreshMainFileLibraryActivity.startActivity(intent);
			} else if ("CHANNEL_TAG_SEARCH".equals(channelTag))	{
				// Search opens a web page whose URL carries the device id as its cm parameter, and
				// isSearchView marks the page as a search view.
				Intent intent = new Intent(LocalMainActivity.instance, PersonalWebPage.class);
				String source = HttpUtils.getDeviceId();  
				String url = "http://wap.bookstore.example/rbc/t/wdzltszb.jsp?vt=3&cm=" + source
						+ "&ftl_loginType=";
				intent.putExtra("URL", url);
				intent.putExtra("isSearchView", true);
				LocalMainActivity.instance.startActivity(intent);
			} else if ("CHANNEL_TAG_APP_RECOMMOND".equals(channelTag)){
				Intent intent = new Intent(LocalMainActivity.instance, AppRecommendWebPage.class);
				String source = HttpUtils.getDeviceId();  
				String url = "http://wap.bookstore.example/rbc/t/ts_appdownload.jsp?vt=3&cm=" + source;
				intent.putExtra("URL", url);
				LocalMainActivity.instance.startActivity(intent);
			} else if ("CHANNEL_TAG_RECENTREAD".equals(channelTag) || "CHANNEL_TAG_MYSPACE_NOTE".equals(channelTag)){
			    // Recent reads and notes share one activity, and the tag passed as an extra tells
			    // it which of the two lists to show.
			    Intent intent = new Intent(LocalMainActivity.instance,
						RecentlyReadMoreActivity.class);	
			    intent.putExtra("CHANNEL_TAG_KEY", channelTag);
			    mRefreshMainFileLibraryActivity.startActivity(intent);													
			} else if ("CHANNEL_TAG_GEXIN".equals(channelTag)) {
				mRefreshMainFileLibraryActivity.startActivity(new Intent(LocalMainActivity.instance, GexinActivity.class));
			} else if ("CHANNEL_TAG_MYSPACE".equals(channelTag)){
				// My space opens the same page, with the same device-id URL and search-view flag,
				// as the search tag.
				Intent intent = new Intent(LocalMainActivity.instance, PersonalWebPage.class);
				intent.putExtra("isSearchView", true);
				String mySchoolURL = "http://wap.bookstore.example/rbc/t/wdzltszb.jsp?vt=3&cm=" + HttpUtils.getDeviceId()
						+ "&ftl_loginType=";
				intent.putExtra("URL", mySchoolURL);
				LocalMainActivity.instance.startActivity(intent);
			} else	{
				// The new tag is broadcast to receivers of this action before any local state
				// changes.
				Intent intent = new Intent("CHANNEL_NAVIGATION_SYNCHRONOUS_UPDATE_com.melderio.client.dsxs");
				intent.putExtra("CHANNEL_TAG_KEY", channelTag);
				mRefreshMainFileLibraryActivity.sendBroadcast(intent);
				mRefreshMainFileLibraryActivity.channelNavigation.setCurrentChannel(channelTag);
			 	// The tag is saved as the latest entered channel, and commit writes the staged
			 	// preference.
			 	ReaderPreferences.setLatestEnteredChannel(channelTag);
			 	ReaderPreferences.commit();
			 	// The view map is fetched before the tab and content switch, and the top
			 	// navigation view is added to it after them. The whole map is then handed to
			 	// updateViews.
			 	HashMap keyValuePairs = mRefreshMainFileLibraryActivity.getViewMap();
			 	// The title bar selects the recommend tab of the new channel.
			 	mRefreshMainFileLibraryActivity.topTitleBar.selectTab(channelTag, "TAB_TAG_RECOMMEND");
			 	mRefreshMainFileLibraryActivity.channelContent.onChannelChanged(channelTag);
				keyValuePairs.put("TOP_NAVIGATION_VIEW", LocalMainActivity.topNavigationView);
				mRefreshMainFileLibraryActivity.updateViews(keyValuePairs);
			}
		}
	}
}
