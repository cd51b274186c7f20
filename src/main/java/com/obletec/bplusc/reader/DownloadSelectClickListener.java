/*
 * Handles the select-all checkbox for chapter downloads. When the box becomes checked and chapter
 * info is loaded, it builds a BookParams for each downloadable item that is not yet selected, plus
 * one for a qualifying fee item, and hands each one to downloadListener.onAdd, which updates
 * downloadList and the count label. It then sets the download state and shows the cancel-all
 * label. Unchecking the box clears the selection through onClear and restores the select-all
 * label.
 */
package com.obletec.bplusc.reader;

import android.view.View;
import android.widget.CheckBox;

import com.obletec.bplusc.presenter.chapter.DownloadItem;
import com.obletec.bplusc.presenter.chapter.FeeItem;
import com.obletec.bplusc.presenter.chapter.ItemGroup2;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

final class DownloadSelectClickListener implements View.OnClickListener {
    final BookChapterList chapterList;

    DownloadSelectClickListener(BookChapterList list) {
        this.chapterList = list;
    }

    @Override
    public final void onClick(View view) {
        // A CheckBox toggles before its click listeners run, so true here means the box was just
        // checked.
        if (((CheckBox) view).isChecked()) {
            if (this.chapterList.chapterInfo != null) {
                FeeItem feeItem = this.chapterList.chapterInfo.getFeeItem();
                // Read through the double negation: the fee item is handled only if it exists and
                // bookType is "2" or "5".
                if (!(feeItem == null || !(this.chapterList.bookType.equals("2") || this.chapterList.bookType
                        .equals("5")))) {
                    FeeItem resolveFeeItem = BookChapterList.resolveFeeItem(this.chapterList,
                            feeItem);
                    // Only a resolved fee item whose enabled flag is false is queued. Its tip
                    // becomes the URL, its iconUrl the code and its title the name.
                    if (!resolveFeeItem.enabled) {
                        BookParams bookParams = new BookParams();
                        bookParams.url = resolveFeeItem.tip;
                        bookParams.type = 1;
                        bookParams.checked = false;
                        bookParams.channelId = this.chapterList.channelId;
                        bookParams.code = resolveFeeItem.iconUrl;
                        bookParams.fileType = this.chapterList.fileType;
                        bookParams.name = resolveFeeItem.title;
                        // For example, content 100 with name "c1" gives downloadId "100_c1".
                        bookParams.downloadId = this.chapterList.contentId + "_" + bookParams.name;
                        bookParams.sourceId = this.chapterList.sourceId;
                        bookParams.contentId = this.chapterList.contentId;
                        bookParams.extra = this.chapterList.extraInfo;
                        // The entry starts with an empty path and md5 and STATUS_NONE; nothing is
                        // downloaded here, the entry is only queued through onAdd.
                        bookParams.filePath = "";
                        bookParams.md5 = "";
                        bookParams.status = DownloadStatus.STATUS_NONE;
                        this.chapterList.downloadListener.onAdd(bookParams);
                    }
                }
                ArrayList itemGroups = this.chapterList.chapterInfo.getGroups();
                if (itemGroups != null) {
                    int size = itemGroups.size();
                    for (int i = 0; i < size; i++) {
                        // The bookType test sits inside the loop, so for any other type every
                        // group is visited and nothing is added.
                        if (this.chapterList.bookType.equals("2")
                                || this.chapterList.bookType.equals("5")) {
                            ArrayList filterDownloadItems = BookChapterList.filterDownloadItems(
                                    this.chapterList, ((ItemGroup2) itemGroups.get(i)).getItems());
                            for (int j = 0; j < filterDownloadItems.size(); j++) {
                                DownloadItem downloadItem = (DownloadItem) filterDownloadItems.get(j);
                                if (!downloadItem.isSelected()) {
                                    BookParams chapterParams = new BookParams();
                                    chapterParams.url = downloadItem.getUrl();
                                    chapterParams.type = 1;
                                    chapterParams.checked = false;
                                    chapterParams.channelId = this.chapterList.channelId;
                                    chapterParams.fileType = this.chapterList.fileType;
                                    chapterParams.name = downloadItem.getName();
                                    chapterParams.downloadId = this.chapterList.contentId + "_" + chapterParams.name;
                                    chapterParams.sourceId = this.chapterList.sourceId;
                                    chapterParams.contentId = this.chapterList.contentId;
                                    chapterParams.extra = this.chapterList.extraInfo;
                                    chapterParams.code = downloadItem.getCode();
                                    chapterParams.filePath = "";
                                    chapterParams.md5 = "";
                                    chapterParams.status = DownloadStatus.STATUS_NONE;
                                    this.chapterList.downloadListener.onAdd(chapterParams);
                                }
                            }
                        }
                    }
                }
                // Runs whenever chapterInfo exists, even when nothing was added, for example for a
                // book type other than "2" or "5".
                BookChapterList.updateDownloadState(this.chapterList, true);
            }
            // Without chapter info nothing is queued, yet the label still switches to cancel-all.
            this.chapterList.selectAllText.setText(R.string.chapterlist_download_cacel_all);
            return;
        }
        this.chapterList.downloadListener.onClear();
        BookChapterList.updateDownloadState(this.chapterList, false);
        this.chapterList.selectAllText.setText(R.string.chapterlist_download_select_all);
    }
}
