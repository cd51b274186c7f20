/*
 * Validates the page number typed into the page-jump dialog after closing the dialog. Empty input
 * reopens it as type 1, input that checkPageNumber rejects reopens it as type 2, and valid input
 * is reported through confirmListener, after which getPageNumber can read it.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.Logger;

final class PageJumpConfirmListener implements View.OnClickListener
{
    final PageJumpDialog owner;

    private final CustomAlertDialog dialog;

    PageJumpConfirmListener(PageJumpDialog owner, CustomAlertDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // The dialog is dismissed first; on bad input, showJumpDialog builds a fresh dialog
        // instead of reusing this one.
        dialog.dismiss();
        String text = owner.pageEdit.getText().toString().trim();
        // Input is stored before validation, so the owner keeps the trimmed text even when it is
        // rejected, and getPageNumber then returns -1.
        owner.input = text;
        Logger.info("PageJumpAlertDialog",
                "mEditText:" + owner.input + " len:" + (owner.input != null ? owner.input.length() : 0));
        if (text == null || text.length() == 0)
        {
            owner.showJumpDialog(1);
            Logger.error("PageJumpAlertDialog",
                    "build null");
        }
        else
        {
            boolean valid;
            valid = PageJumpDialog.checkPageNumber(text, owner.pageCount);

            Logger.error("PageJumpAlertDialog",
                    "flag:" + valid);
            if (!valid)
            {
                owner.showJumpDialog(2);
                Logger.error("PageJumpAlertDialog",
                        "build wrong");
            }
            else if (owner.confirmListener != null)
            {
                owner.confirmListener.onConfirm();
            }
        }
    }
}
