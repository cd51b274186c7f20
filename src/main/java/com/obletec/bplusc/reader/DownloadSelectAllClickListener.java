/*
 * Handles the select-all / cancel-all button of the download tab, using the button's current label
 * to decide which action applies. Select-all adds BookParams to downloadList for the payable fee
 * item when it is not enabled, and for every unselected download item in each group. These params
 * are built only for listType "2" or "5" and only when content is loaded. If everything is already
 * downloaded, a hint toast is shown instead. Cancel-all clears downloadList and the all-selected
 * flag. Except in the download-complete case, the label is flipped so that the next click does the
 * opposite.
 */
package com.obletec.bplusc.reader;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.presenter.chapter.DownloadItem;
import com.obletec.bplusc.presenter.chapter.FeeItem;
import com.obletec.bplusc.presenter.chapter.ItemGroup2;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * Class that listens the select all event.
 */
final class DownloadSelectAllClickListener implements View.OnClickListener {
    
    final ChapterListView listView;
    
    DownloadSelectAllClickListener(ChapterListView info) {
        listView = info;
    }
    
    /**
     * Processes the click event.
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The mode comes from the visible label, so these label strings must match the ones
        // DownloadCallback sets.
        if (listView.downloadSelectAllButton.getText().toString().equals(
                listView.getResources().getString(
                        R.string.chapterlist_download_select_all))) {
            // check download complete
            if (listView.isDownloadComplete()) {
                Toast.makeText(
                        listView.context,
                        listView.context
                                .getString(R.string.chapterlist_download_all_done_hint),
                        Toast.LENGTH_SHORT).show();
            } else {
                FeeItem feeItem;
                // With no content loaded, nothing is added and setAllSelected is skipped, but the
                // button still switches to cancel-all below.
                if (listView.content != null) {
                    feeItem = listView.content.getFeeItem();
                    if (feeItem != null
                            && (listView.listType.equals("2")
                                    || listView.listType
                                            .equals("5"))) {
                        // The fee item is replaced by its payable item before the check, and it is
                        // queued only when that payable item is not enabled.
                        feeItem = listView.getPayableItem(feeItem);
                        if (!feeItem.enabled) {
                            BookParams downloadParam = new BookParams();
                            downloadParam.url = feeItem.tip;
                            downloadParam.type = 1;
                            downloadParam.autoPay = false;
                            // The author name and charge mode are read from the host Activity's
                            // intent extras, so the context must be an Activity.
                            downloadParam.authorName = ((Activity) listView.context)
                                    .getIntent().getStringExtra("AUTHORNAME");
                            downloadParam.bookId = listView.bookId;
                            downloadParam.name = feeItem.title;
                            // The downloadId joins the content id and the name. For example,
                            // content "123" and name "Part 1" give "123_Part 1", so items in one
                            // content that share a name also share an id.
                            downloadParam.downloadId = listView.contentId + "_" + downloadParam.name;
                            String chargeMode = ((Activity) listView.context)
                                    .getIntent().getStringExtra("CHARGEMODE");
                            // A missing, empty or literal "null" CHARGEMODE extra becomes "0".
                            if (chargeMode == null
                                    || "".equals(chargeMode)
                                    || "null".equalsIgnoreCase(chargeMode)) {
                                chargeMode = "0";
                            }
                            downloadParam.chargeMode = chargeMode;
                            downloadParam.contentId = listView.contentId;
                            downloadParam.chapterId = listView.chapterId;
                            downloadParam.iconUrl = feeItem.iconUrl;
                            downloadParam.extraInfo = "";
                            downloadParam.remark = "";
                            // New params start at STATUS_NONE, with empty extraInfo and remark,
                            // autoPay off and type 1.
                            downloadParam.status = DownloadStatus.STATUS_NONE;
                            listView.downloadList.add(downloadParam);
                        }
                    }

                    ArrayList<ItemGroup2> groups = listView.content
                            .getGroups();
                    if (groups != null) {
                        int size = groups.size();
                        int j;
                        for (int i = 0; i < size; i++) {
                            // The listType test is repeated for each group; for other list types
                            // the loop runs but adds nothing.
                            if (listView.listType.equals("2")
                                    || listView.listType
                                            .equals("5")) {
                                ArrayList items = groups
                                        .get(i).getItems();
                                ArrayList<DownloadItem> downloadItems = 
                                    listView.getDownloadItems(items);
                                for (j = 0; j < downloadItems.size(); j++) {
                                    DownloadItem item = downloadItems.get(j);
                                    // Only download items whose isSelected() returns false are
                                    // turned into params and appended.
                                    if (!item.isSelected()) {
                                        BookParams downloadParam = new BookParams();
                                        downloadParam.url = item.getUrl();
                                        downloadParam.type = 1;
                                        downloadParam.autoPay = false;
                                        downloadParam.authorName = ((Activity) listView
                                                .context).getIntent()
                                                .getStringExtra("AUTHORNAME");
                                        downloadParam.bookId = listView.bookId;
                                        downloadParam.name = item.getName();
                                        // Params are built the same way as for the fee item,
                                        // except that url, name and iconUrl come from the download
                                        // item.
                                        downloadParam.downloadId = listView.contentId + "_" + downloadParam.name;
                                        String chargeMode = ((Activity) listView.context)
                                                .getIntent().getStringExtra(
                                                        "CHARGEMODE");
                                        if (chargeMode == null
                                                || "".equals(chargeMode)
                                                || "null".equalsIgnoreCase(chargeMode)) {
                                            chargeMode = "0";
                                        }
                                        downloadParam.chargeMode = chargeMode;
                                        downloadParam.contentId = listView.contentId;
                                        downloadParam.chapterId = listView.chapterId;
                                        downloadParam.iconUrl = item
                                                .getCode();
                                        downloadParam.extraInfo = "";
                                        downloadParam.remark = "";
                                        downloadParam.status = DownloadStatus.STATUS_NONE;
                                        listView.downloadList
                                                .add(downloadParam);
                                    }
                                }
                            }
                        }
                    }

                    listView.setAllSelected(true);
                }
                listView.downloadSelectAllButton
                        .setText(R.string.chapterlist_download_cacel_all);
            }
        } else {
            // Cancel-all drops every queued param, not only those added by select-all.
            listView.downloadList.clear();
            listView.setAllSelected(false);
            listView.downloadSelectAllButton
                    .setText(R.string.chapterlist_download_select_all);
        }
    }
}
