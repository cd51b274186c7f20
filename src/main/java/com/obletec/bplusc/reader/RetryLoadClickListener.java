/*
 * Retries loading the chapter list screen, but only while the view is in edit mode; when offline
 * it shows a network error toast instead.
 */
package com.obletec.bplusc.reader;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.melderio.client.dsxs.R;

/**
 * Class that listens the retry for loading the page.
 */
final class RetryLoadClickListener implements View.OnClickListener {
    
    final ChapterListView listView;
    
    RetryLoadClickListener(ChapterListView info) {
        listView = info;
    }

    /**
     * Processes the click event
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // When editing is false, the click does nothing at all.
        if (listView.editing) {
            if (!NetworkMonitor.getInstance(
                    listView.context).isConnected()) {
                Toast
                        .makeText(
                                listView.context,
                                listView.context.getString(R.string.network_error_hint),
                                Toast.LENGTH_SHORT).show();
            } else {
                // The content is refreshed first; then the chapter list, content info, bookmarks
                // and download state are loaded in that order.
                listView.refreshContent(listView.contentId);
                listView.loadChapterList();
                listView.loadContentInfo();
                listView.loadBookmarks();
                listView.loadDownloadState();
            }
        }
    }
}
