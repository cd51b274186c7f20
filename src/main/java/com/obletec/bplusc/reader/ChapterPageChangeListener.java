/*
 * Turns page-bar events (jump to a page, next, previous) into page changes for the online and
 * download tabs of ChapterListView. Each tab keeps its own current and previous page numbers. Each
 * handler first blocks the change with a toast when offline, unless the list is the offline kind
 * (online false and listType "1"). Events on the recent tab change nothing. Next and previous keep
 * the page between 1 and totalPages, and they call pageBar.loadPage and reload only when the new
 * page lies inside that range.
 */
package com.obletec.bplusc.reader;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.reader.widget.ChapterSelectListener;
import com.melderio.client.dsxs.R;

/**
 * Class that listens the chapter page change event.
 */
final class ChapterPageChangeListener implements ChapterSelectListener {

    final ChapterListView listView;
    
    ChapterPageChangeListener(ChapterListView info) {
        listView = info;
    }

    /**
     * Processed the select chapter event.
     * @param pageIndex
     *            the index specified page.
     * @param pageCount
     *            the number of total page.
     * @see ChapterSelectListener#onChapterSelected(int, int)
     */
    @Override
    public final void onChapterSelected(int pageIndex, int pageCount) {
        if (!NetworkMonitor.getInstance(listView.context).isConnected()) {
            // The condition reduces to this: being offline blocks the change unless online is
            // false and listType is "1".
            if (listView.online || (!listView.online
                            && !"1".equalsIgnoreCase(listView.listType))) {
                Toast.makeText(
                        listView.context,
                        listView.context.getString(R.string.network_error_hint),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
            if (listView.currentTab == ChapterListView.TAB_ONLINE) {
                // Selecting the page already shown does nothing. For example, with chapterPage 3,
                // pageIndex 3 returns at once, while pageIndex 5 stores 3 as prevChapterPage, sets
                // 5 and reloads.
                if (listView.chapterPage == pageIndex) {
                    return;
                }
                listView.prevChapterPage = listView.chapterPage;
                listView.chapterPage = pageIndex;
                listView.loadOnlinePage();
            } else if (listView.currentTab == ChapterListView.TAB_DOWNLOAD) {
                // The download tab keeps its own counter, so switching tabs does not carry the
                // page number across.
                if (listView.downloadPage == pageIndex) {
                    return;
                }
                listView.prevDownloadPage = listView.downloadPage;
                listView.downloadPage = pageIndex;
                listView.loadDownloadPage();
            }
    }

    /**
     * Listen the next click event.
     * 
     * @see com.obletec.bplusc.reader.widget.ChapterSelectListener#onNext()
     */
    @Override
    public final void onNext() {
        if (!NetworkMonitor.getInstance(listView.context).isConnected()) {
            if (listView.online || (!listView.online
                            && !"1".equalsIgnoreCase(listView.listType))) {
                Toast.makeText(
                        listView.context,
                        listView.context.getString(R.string.network_error_hint),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
            if (listView.currentTab == ChapterListView.TAB_ONLINE) {
                // A page of 0 or less is treated as 1 before stepping, so an unset page moves to
                // page 2.
                if (listView.chapterPage <= 0) {
                    listView.chapterPage = 1;
                }
                listView.prevChapterPage = listView.chapterPage;
                listView.chapterPage++;
                // Past the last page the counter is clamped and nothing loads. For example, with
                // totalPages 4 and page 4, the page becomes 5, is set back to 4 and no request is
                // made, while prevChapterPage still holds 4.
                if (listView.chapterPage > listView.totalPages) {
                    listView.chapterPage = listView.totalPages;
                } else {
                    // The page bar is moved to the new page before the list reload starts.
                    listView.pageBar.loadPage(listView.bookKey,
                            400,
                            listView.chapterPage);
                    listView.loadOnlinePage();
                }
            } else if (listView.currentTab == ChapterListView.TAB_DOWNLOAD) {
                if (listView.downloadPage <= 0) {
                    listView.downloadPage = 1;
                }
                listView.prevDownloadPage = listView.downloadPage;
                listView.downloadPage++;
                // The download counter is clamped against the same totalPages field as the online
                // tab.
                if (listView.downloadPage > listView.totalPages) {
                    listView.downloadPage = listView.totalPages;
                } else {
                    listView.pageBar.loadPage(listView.bookKey,
                            400,
                            listView.downloadPage);
                    listView.loadDownloadPage();
                }
            }
    }

    /**
     * Listen the previous select event
     * 
     * @see com.obletec.bplusc.reader.widget.ChapterSelectListener#onPrevious()
     */
    @Override
    public final void onPrevious() {
        Logger.debug("ChapterListView",
                "BookChapterList.gotoPrevChapter() entered, isOnLine="
                        + listView.online);
        if (!NetworkMonitor.getInstance(listView.context).isConnected()) {
            if (listView.online || (!listView.online
                            && !"1".equalsIgnoreCase(listView.listType))) {
                Toast.makeText(
                        listView.context,
                        listView.context.getString(R.string.network_error_hint),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
            if (listView.currentTab == ChapterListView.TAB_ONLINE) {
                listView.prevChapterPage = listView.chapterPage;
                listView.chapterPage--;
                // Going below page 1 resets to 1 without loading. Page 1 becomes 0 and then 1
                // again; from page 3 the page becomes 2, the bar moves to 2 and page 2 is loaded.
                if (listView.chapterPage <= 0) {
                    listView.chapterPage = 1;
                } else {
                    listView.pageBar.loadPage(listView.bookKey,
                            400,
                            listView.chapterPage);
                    listView.loadOnlinePage();
                }
            } else if (listView.currentTab == ChapterListView.TAB_DOWNLOAD) {
                listView.prevDownloadPage = listView.downloadPage;
                listView.downloadPage--;
                // This is the same lower bound as the online tab, applied to downloadPage.
                if (listView.downloadPage <= 0) {
                    listView.downloadPage = 1;
                } else {
                    listView.pageBar.loadPage(listView.bookKey,
                            400,
                            listView.downloadPage);
                    listView.loadDownloadPage();
                }
            }
    }
}
