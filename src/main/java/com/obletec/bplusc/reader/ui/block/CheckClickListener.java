/*
 * Adds or removes one chapter in the download manager's selection when its checkbox is clicked.
 * The chapter is described by a BookParams built from the row's item and the owning block's book
 * fields.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.CheckBox;

import com.obletec.bplusc.presenter.chapter.DownloadItem;
import com.obletec.bplusc.reader.BookParams;
import com.obletec.bplusc.reader.DownloadStatus;

final class CheckClickListener implements android.view.View.OnClickListener {
	CheckClickListener(final BookListBlock owner) {
		this.owner = owner;
	}

	@Override
    public final void onClick(final View v) {
        CheckBox b = (CheckBox) v;
        boolean checked = b.isChecked();
        // The checkbox tag must hold the item's index in items as an Integer.
        int index = ((Integer) b.getTag()).intValue();
        DownloadItem ci = (DownloadItem) owner.items.get(index);

        BookParams dip = new BookParams();
        dip.url = ci.getUrl();
        dip.init();
        dip.reset();
        dip.setAuthorName(owner.authorName);
        dip.setBigLogo(owner.bigLogo);
        dip.setChapterId(ci.getName());
        dip.setChapterName(ci.getCode());
        dip.setContentType(owner.contentType);
        // Same rule as startDownload: null, empty or "null" becomes "0".
        if (owner.chargeMode != null && !"".equals(owner.chargeMode)
                && !"null".equalsIgnoreCase(owner.chargeMode)) {

            dip.setChargeMode(owner.chargeMode);
        } else {
            dip.setChargeMode("0");
        }
        dip.setContentId(owner.contentId);
        dip.setColumnId(owner.columnId);

        if (owner.contentType.equalsIgnoreCase("5")) {
            dip.setDescription(owner.description);
        }

        dip.setSavePath("");
        dip.setStatus(DownloadStatus.STATUS_NONE);

        // The box's state after the click decides the action: checked means add, unchecked means
        // remove.
        if (checked) {
            owner.downloadManager.onAdd(dip);
        } else {
            owner.downloadManager.onRemove(dip);
        }
    }

	final BookListBlock owner;
}
