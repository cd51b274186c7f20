/*
 * On each click, builds a BookParams from the chapter and book fields of the owning
 * BookChapterListBlock and gives it to block.listener. That is onAdd when the box is now checked
 * and onRemove when it is not.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.CheckBox;

import com.obletec.bplusc.reader.BookParams;
import com.obletec.bplusc.reader.DownloadStatus;

/**
 * The check box of a BookChapterListBlock: adds the chapter to the download list or removes it,
 * to match the box's new state.
 */
final class SecondClickListener implements View.OnClickListener {
    final BookChapterListBlock block;

    SecondClickListener(BookChapterListBlock block) {
        this.block = block;
    }

    @Override
    public final void onClick(View v) {
        // A CheckBox has already toggled when onClick runs, so isChecked is the new state.
        boolean checked = ((CheckBox) v).isChecked();
        BookParams params = new BookParams();
        params.init();
        params.reset();
        params.setAuthorName(block.authorName);
        params.setBigLogo(block.bigLogo);
        params.setChapterId(block.chapterId);
        params.setChapterName(block.chapterName);
        params.setContentType(block.contentType);
        // A charge mode that is null, empty or "null" in any case becomes "0".
        if (block.chargeMode != null && !"".equals(block.chargeMode)
                && !"null".equalsIgnoreCase(block.chargeMode)) {
            params.setChargeMode(block.chargeMode);
        } else {
            params.setChargeMode("0");
        }
        params.setContentId(block.contentId);
        params.setSavePath("");
        params.setStatus(DownloadStatus.STATUS_NONE);
        if (checked) {
            block.listener.onAdd(params);
        } else {
            block.listener.onRemove(params);
        }
    }
}
