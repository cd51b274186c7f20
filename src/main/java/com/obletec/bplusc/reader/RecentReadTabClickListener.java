/*
 * Switches ChapterListView to the recent tab and loads its items. When listType is "1" and the
 * host is a BookReader, the list comes from the host's b() and request 68 is sent; with any other
 * host, listType "1" needs a connection and shows a loading state. Apart from the offline early
 * return, the recent header is highlighted and only the recent layout is shown. Bookmarks are
 * requested through a BookmarkLoader that is created on first use and reused after that. A network
 * tip is shown when offline and listType is not "1".
 */
package com.obletec.bplusc.reader;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.recentlyread.BookmarkLoader;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class that listens the recent tab's click event.
 */
final class RecentReadTabClickListener implements View.OnClickListener {
    
    final ChapterListView listView;
    
    RecentReadTabClickListener(ChapterListView info) {
        listView = info;
    }

    /**
     * On recent Tab click
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        listView.currentTab = ChapterListView.TAB_RECENT;
        listView.switchTab(listView.currentTab);
        // For other list types nothing loads in this block; their recent items come from the
        // loader call further down.
        if ("1".equalsIgnoreCase(listView.listType)) {
            if (listView.context instanceof BookReader) {
                ArrayList<HashMap<String, String>> items = ((BookReader) listView.context)
                        .b();

                // An empty list is stored as null, matching the handling in ChapterListReceiver.
                if (items != null && items.size() == 0) {
                    items = null;
                }
                listView.chapterItems = items;
                listView.setChapterItems(listView.chapterItems);
                listView.sendRequest("0", 68, null);
            } else {
                // This offline check is the only path that returns early, leaving the headers and
                // layouts unchanged.
                if (!NetworkMonitor
                        .getInstance(listView.context)
                        .isConnected()) {
                    listView.cancelLoading();
                    if (listView.receiverActive) {
                        Toast.makeText(listView.context,
                                ErrorMessages.getMessage("-2"),
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listView.showLoading();

                if (listView.recentLoader == null) {
                    listView.recentLoader = 
                        new BookmarkLoader(listView.context,
                            listView.contentId, listView.recentHandler);
                } else {
                    listView.recentLoader.requestBookmarks();
                }
            }
        }

        listView.recentTab.setTextColor(listView.getResources()
                .getColor(R.color.booklist_title_click_color));
        listView.recentTab.setBackgroundDrawable(listView
                .getResources().getDrawable(R.drawable.tab_select_bar));
        listView.downloadTab.setTextColor(listView.getResources()
                .getColor(R.color.booklist_title_text_color));
        listView.downloadTab.setBackgroundDrawable(null);

        listView.onlineTab.setTextColor(listView.getResources()
                .getColor(R.color.booklist_title_text_color));
        listView.onlineTab.setBackgroundDrawable(null);

        listView.chapterLayout.setVisibility(View.GONE);
        listView.toolbarLayout.setVisibility(View.GONE);
        listView.pageBar.setVisibility(View.GONE);
        listView.downloadToolbar.setVisibility(View.GONE);

        listView.downloadLayout.setVisibility(View.GONE);
        listView.recentLayout.setVisibility(View.VISIBLE);
        
        // This runs for every list type, including the local BookReader case, so bookmarks are
        // requested alongside the local items.
        if (listView.recentLoader == null) {
            listView.recentLoader = 
                new BookmarkLoader(listView.context,
                        listView.contentId, listView.recentHandler);
        } else {
            listView.recentLoader.requestBookmarks();
        }
        
        // A listType "1" list never shows this tip.
        if (!NetworkMonitor.getInstance(
                listView.context).isConnected()
                && !"1".equalsIgnoreCase(listView.listType)) {
            listView.showNetworkTip();
        }
    }
}
