/*
 * Switches ChapterListView to the online chapter tab. It records and switches the tab, highlights
 * this header while clearing the others, shows the chapter list with its toolbars, and hides the
 * recent and download layouts. The online page is fetched only when connected and no content has
 * been loaded yet, and the menu is refreshed at the end.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.melderio.client.dsxs.R;

/**
 * Class that listens onlineTab click event.
 */
final class OnlineTabClickListener implements View.OnClickListener {
    
    final ChapterListView listView;
    
    OnlineTabClickListener(ChapterListView info) {
        listView = info;
    }

    /**
     * on online tab click event processed.
     */
    @Override
    public final void onClick(View v) {
        // Unlike the download tab, this tab switches even when offline; only the fetch is skipped.
        listView.currentTab = ChapterListView.TAB_ONLINE;
        listView.switchTab(listView.currentTab);

        listView.onlineTab.setBackgroundDrawable(listView
                .getResources().getDrawable(R.drawable.tab_select_bar));
        listView.onlineTab.setTextColor(listView.getResources()
                .getColor(R.color.booklist_title_click_color));
        listView.recentTab.setTextColor(listView.getResources()
                .getColor(R.color.booklist_title_text_color));
        listView.recentTab.setBackgroundDrawable(null);
        listView.downloadTab.setTextColor(listView.getResources()
                .getColor(R.color.booklist_title_text_color));
        listView.downloadTab.setBackgroundDrawable(null);

        listView.chapterLayout.setVisibility(View.VISIBLE);
        listView.toolbarLayout.setVisibility(View.VISIBLE);
        listView.downloadToolbar.setVisibility(View.VISIBLE);

        listView.recentLayout.setVisibility(View.GONE);
        listView.downloadLayout.setVisibility(View.GONE);
        listView.hideMenu();
        if (NetworkMonitor.getInstance(listView.context)
                .isConnected()) {
            // Content that is already loaded is reused, so returning to this tab does not reload
            // it.
            if (listView.content == null) {
                listView.loadOnlinePage();
            }
        }
        listView.refreshMenu();
    }
}
