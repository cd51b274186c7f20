/*
 * Switches ChapterListView to the download tab. It records the tab and, when connected, resets to
 * page 1 and starts the download page load. It then highlights the download tab header, clears the
 * other two headers and shows only the download layout. When offline it cancels any loading and,
 * if the receiver is active, shows an error toast, leaving the previous layout on screen.
 */
package com.obletec.bplusc.reader;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

/**
 * Class that listens the download tab's click event.
 */
final class DownloadTabClickListener implements View.OnClickListener {
    
    final ChapterListView listView;
    
    DownloadTabClickListener(ChapterListView info) {
        listView = info;
    }

    /**
     * on download tab click event.
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // currentTab is set before the connectivity check, so even when offline, later broadcasts
        // and page events treat the download tab as current.
        listView.currentTab = ChapterListView.TAB_DOWNLOAD;
        if (!NetworkMonitor.getInstance(listView.context)
                .isConnected()) {
            listView.cancelLoading();
            if (listView.receiverActive) {
                Toast.makeText(listView.context,
                        ErrorMessages.getMessage("-2"),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            listView.switchTab(listView.currentTab);
            // Each visit starts from page 1 rather than the last download page viewed.
            listView.downloadPage = 1;
            listView.loadDownloadPage();

            listView.downloadTab.setTextColor(listView.getResources()
                    .getColor(R.color.booklist_title_click_color));
            listView.downloadTab.setBackgroundDrawable(listView
                    .getResources().getDrawable(R.drawable.tab_select_bar));
            listView.recentTab.setTextColor(listView.getResources()
                    .getColor(R.color.booklist_title_text_color));
            listView.recentTab.setBackgroundDrawable(null);
            listView.onlineTab.setTextColor(listView.getResources()
                    .getColor(R.color.booklist_title_text_color));
            listView.onlineTab.setBackgroundDrawable(null);

            // The page bar and both toolbars are hidden on this tab.
            listView.chapterLayout.setVisibility(View.GONE);
            listView.toolbarLayout.setVisibility(View.GONE);
            listView.pageBar.setVisibility(View.GONE);
            listView.downloadToolbar.setVisibility(View.GONE);
            listView.hideMenu();

            listView.recentLayout.setVisibility(View.GONE);
            listView.downloadLayout.setVisibility(View.VISIBLE);
        }
    }
}
