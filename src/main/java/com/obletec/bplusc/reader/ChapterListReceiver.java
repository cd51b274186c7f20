/*
 * Reacts to the chapter list page broadcast by reloading whichever of the three ChapterListView
 * tabs is current, and marks the view inactive for any other action. When listType is "1", the
 * recent tab reads local items from a BookReader host; otherwise it fetches bookmarks through a
 * reused BookmarkLoader. The download tab and the recent network path need a connection; without
 * one they cancel the loading state and show an error toast. The online tab avoids starting a
 * request while a load is already running. The receiverActive flag set here gates the error toasts
 * in the tab click listeners.
 */
package com.obletec.bplusc.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.recentlyread.BookmarkLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class that listens the various kinds of broadcast message.
 */
final class ChapterListReceiver extends BroadcastReceiver {
    
    final ChapterListView listView;
    
    ChapterListReceiver(ChapterListView info) {
        listView = info;
    }

    /**
     * on receive broadcast message processed.
     * 
     * @param context
     *            the context
     * @param intent
     *            the intent
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     *      android.content.Intent)
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action is compared case-insensitively, and any other action falls through to the
        // final else, which clears receiverActive.
        if (intent.getAction().equalsIgnoreCase(
                "CHAPTER_LIST_PAGE_com.melderio.client.dsxs")) {
            listView.receiverActive = true;
            if (listView.currentTab == ChapterListView.TAB_RECENT) {
                // loading recent tab.
                if ("1".equalsIgnoreCase(listView.listType)) {
                    // loading local
                    if (listView.context instanceof BookReader) {
                        // This only runs when the host is a BookReader, so for listType "1" with
                        // any other host the recent tab is not reloaded.
                        ArrayList<HashMap<String, String>> items = ((BookReader) listView.context)
                                .b();
                        // An empty list is stored as null, so this path never leaves an empty list
                        // in chapterItems; a null from b() passes through unchanged.
                        if (items != null && items.size() == 0) {
                            items = null;
                        }
                        listView.chapterItems = items;
                        listView.setChapterItems(listView.chapterItems);
                        listView.sendRequest("0", 68, null);
                    }
                } else {
                    // loading network.
                    if (!NetworkMonitor.getInstance(listView.context)
                            .isConnected()) {
                        listView.cancelLoading();
                        if (listView.receiverActive) {
                            Toast
                                    .makeText(
                                            listView.context,
                                            ErrorMessages.getMessage("-2"),
                                            Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        listView.showLoading();
                        listView.switchTab(ChapterListView.TAB_RECENT);
                        // The loader is created once and kept on listView. Later broadcasts update
                        // its content id before requesting, so a changed contentId is picked up.
                        if (listView.recentLoader == null) {
                            listView.recentLoader = new BookmarkLoader(
                                    listView.context, listView.contentId,
                                    listView.recentHandler);
                        } else {
                            listView.recentLoader
                                    .setContentId(listView.contentId);
                            listView.recentLoader.requestBookmarks();
                        }
                    }
                }
            } else if (listView.currentTab == ChapterListView.TAB_DOWNLOAD) {
                // loading download tab.
                if (!NetworkMonitor.getInstance(listView.context)
                        .isConnected()) {
                    listView.cancelLoading();
                    if (listView.receiverActive) {
                        Toast
                                .makeText(listView.context,
                                        ErrorMessages.getMessage("-2"),
                                        Toast.LENGTH_SHORT).show();
                    }
                } else {
                    listView.switchTab(ChapterListView.TAB_DOWNLOAD);
                    listView.loadDownloadPage();
                }
            } else {
                // loading online tab.
                listView.switchTab(ChapterListView.TAB_ONLINE);
                // While either load is in progress no new online request is started; the spinner
                // is shown only when the recent load is the one running.
                if (listView.loadingOnline || listView.loadingRecent) {
                    if (!listView.loadingOnline) {
                        listView.showLoading();
                    }
                } else {
                    listView.loadOnlinePage();
                }
            }
        } else {
            listView.receiverActive = false;
        }
    }
}
