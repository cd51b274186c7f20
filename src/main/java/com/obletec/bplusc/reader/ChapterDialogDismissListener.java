/*
 * Click listener that closes the chapter-list dialog passed to it on any click. It does nothing
 * else, and it keeps its owner without using it.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class ChapterDialogDismissListener implements View.OnClickListener {
    final BookChapterList owner;
    private final CustomAlertDialog dialog;

    ChapterDialogDismissListener(BookChapterList owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
