/*
 * Keeps the chapter list's download selection and its summary label in step. Each callback changes
 * downloadList first, then rewrites countText as countPrefix, then the total size of the models
 * still listed, then countSuffix. Clearing or removing also resets the select-all label and
 * unchecks the select-all box, because the selection can no longer be complete. Adding and
 * removing also mark the named chapter as selected or not.
 */
package com.obletec.bplusc.reader;

import android.widget.TextView;

import com.melderio.client.dsxs.R;

final class ChapterDownloadListener implements DownloadListener {
    final BookChapterList chapterList;

    ChapterDownloadListener(BookChapterList list) {
        this.chapterList = list;
    }

    @Override
    public final void onClear() {
        this.chapterList.downloadList.clear();
        TextView textView = this.chapterList.countText;
        StringBuilder builder = new StringBuilder(
                String.valueOf(this.chapterList.countPrefix));
        MultiDownloadList multiDownloadList = this.chapterList.downloadList;
        // The size is computed from getModels() after the change, so the label shows the new
        // contents rather than the previous ones.
        textView.setText(builder.append(
                MultiDownloadList.calculateTotalSize(this.chapterList.downloadList
                        .getModels())).append(this.chapterList.countSuffix).toString());
        this.chapterList.selectAllText.setText(R.string.chapterlist_download_select_all);
        this.chapterList.selectAllCheckBox.setChecked(false);
    }

    @Override
    public final void onAdd(BookParams params) {
        this.chapterList.downloadList.add(params);
        TextView textView = this.chapterList.countText;
        StringBuilder builder = new StringBuilder(
                String.valueOf(this.chapterList.countPrefix));
        MultiDownloadList multiDownloadList = this.chapterList.downloadList;
        textView.setText(builder.append(
                MultiDownloadList.calculateTotalSize(this.chapterList.downloadList
                        .getModels())).append(this.chapterList.countSuffix).toString());
        // The row is found by params.name. DownloadSelectClickListener builds downloadId as
        // contentId, an underscore and this name, so the name stands for the chapter within one
        // book.
        BookChapterList.setChapterSelected(this.chapterList, params.name, true);
    }

    @Override
    public final void onRemove(BookParams params) {
        this.chapterList.downloadList.remove(params);
        TextView textView = this.chapterList.countText;
        StringBuilder builder = new StringBuilder(
                String.valueOf(this.chapterList.countPrefix));
        MultiDownloadList multiDownloadList = this.chapterList.downloadList;
        textView.setText(builder.append(
                MultiDownloadList.calculateTotalSize(this.chapterList.downloadList
                        .getModels())).append(this.chapterList.countSuffix).toString());
        this.chapterList.selectAllText.setText(R.string.chapterlist_download_select_all);
        this.chapterList.selectAllCheckBox.setChecked(false);
        BookChapterList.setChapterSelected(this.chapterList, params.name, false);
    }
}
