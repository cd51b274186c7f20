/*
 * Keeps ChapterListView's download selection, title text and select-all button in step as items
 * are cleared, added or removed. After every change the title is rebuilt as titlePrefix, plus the
 * total size of the selected models, plus titleSuffix.
 */
package com.obletec.bplusc.reader;

import com.melderio.client.dsxs.R;

/**
 * Class that listens the download callback event 
 */
final class DownloadCallback implements DownloadListener {
    
    final ChapterListView listView;
    
    DownloadCallback(ChapterListView info) {
        listView = info;
    }

    /**
     * Clears the download selection.
     * 
     * @see com.obletec.bplusc.reader.DownloadListener#onClear()
     */
    @Override
    public final void onClear() {
        listView.downloadSelection.clear();
        // The size is recomputed from the selection that has just been emptied rather than set
        // directly.
        listView.downloadCountText = listView.titlePrefix
                + MultiDownloadList.calculateTotalSize(listView.downloadSelection.getModels())
                + listView.titleSuffix;
        listView.downloadSelectAllButton
                .setText(R.string.chapterlist_download_select_all);
    }

    /**
     * The method is invoked while a new download is added.
     * 
     * @see com.obletec.bplusc.reader.DownloadListener#onAdd(com.obletec.bplusc.reader.BookParams)
     */
    @Override
    public final void onAdd(BookParams downloadParam) {
        listView.downloadSelection.add(downloadParam);
        listView.downloadCountText = listView.titlePrefix
                + MultiDownloadList.calculateTotalSize(listView.downloadSelection.getModels())
                + listView.titleSuffix;
        // The button switches to cancel-all only when this addition completes the selection;
        // otherwise its text is left unchanged.
        if (listView.isAllSelected()) {
            listView.downloadSelectAllButton
                    .setText(R.string.chapterlist_download_cacel_all);
        }
        listView.setChapterSelected(downloadParam.name, true);
    }

    /**
     * The method is invoked while a item is removed.
     * 
     * @see com.obletec.bplusc.reader.DownloadListener#onRemove(
     *  com.obletec.bplusc.reader.BookParams)
     */
    @Override
    public final void onRemove(BookParams downloadParam) {
        listView.downloadSelection.remove(downloadParam);
        listView.downloadCountText = listView.titlePrefix
                + MultiDownloadList.calculateTotalSize(listView.downloadSelection.getModels())
                + listView.titleSuffix;
        // Removing any item means not everything is selected, so the button returns to select-all
        // without a check.
        listView.downloadSelectAllButton
                .setText(R.string.chapterlist_download_select_all);
        listView.setChapterSelected(downloadParam.name, false);
    }
}
