/*
 * Turns a click on a chapter's check box into adding or removing that chapter. The row index in
 * the box's tag picks a DownloadItem from owner.chapterItems. A BookParams is then filled from
 * that item and from the owner's book fields. Finally readerListener gets onAdd if the box is now
 * checked, or onRemove if it is not.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.CheckBox;

import com.obletec.bplusc.presenter.chapter.DownloadItem;
import com.obletec.bplusc.reader.BookParams;
import com.obletec.bplusc.reader.DownloadStatus;

/**
 * Adds or removes one chapter of a ChapterBlockView on the reader's download list to match the
 * check box's new state. The check box's tag is the row index.
 */
final class DownloadCheckListener implements View.OnClickListener {
    final ChapterBlockView owner;

    DownloadCheckListener(ChapterBlockView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CheckBox box = (CheckBox) v;
        // The tag must be an Integer set when the row was bound; without it, unboxing throws.
        int index = ((Integer) box.getTag()).intValue();
        DownloadItem item = (DownloadItem) owner.chapterItems.get(index);

        BookParams params = new BookParams();
        params.url = item.getUrl();
        params.reset();
        params.setAuthorName(owner.authorName);
        params.setBigLogo(owner.bigLogo);
        params.setChapterId(item.getName());
        params.setChapterName(item.getCode());
        params.setContentType(owner.contentType);
        // A charge mode that is null, empty or the text "null" in any case, such as "NULL", is
        // sent as "0".
        if (owner.chargeMode != null && !"".equals(owner.chargeMode)
                && !"null".equalsIgnoreCase(owner.chargeMode)) {
            params.setChargeMode(owner.chargeMode);
        } else {
            params.setChargeMode("0");
        }
        params.setContentId(owner.contentId);
        params.init();
        // Only content type "5" carries the description.
        if (owner.contentType.equalsIgnoreCase("5")) {
            params.setDescription(owner.description);
        }
        params.setSavePath("");
        params.setStatus(DownloadStatus.STATUS_NONE);

        // With no readerListener, the click changes only the box itself.
        if (owner.readerListener != null) {
            if (box.isChecked()) {
                owner.readerListener.onAdd(params);
            } else {
                owner.readerListener.onRemove(params);
            }
        }
    }
}
