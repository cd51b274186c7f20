/*
 * Click listener for a chapter-list dialog button. A click only dismisses the dialog it was built
 * with; the owner reference is stored but not read here.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class ChapterDialogCancelListener implements View.OnClickListener {
    private final CustomAlertDialog dialog;
    final BookChapterList owner;

    ChapterDialogCancelListener(BookChapterList owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
