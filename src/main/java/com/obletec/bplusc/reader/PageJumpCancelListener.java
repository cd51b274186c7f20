/*
 * Handles the cancel button of the page-jump dialog: it closes the dialog, then calls onConfirm on
 * the owner's cancelListener when that is set. Cancel reuses PageJumpCallback, so a cancel is
 * reported through onConfirm.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.Logger;

final class PageJumpCancelListener implements View.OnClickListener
{
    final PageJumpDialog owner;

    private final CustomAlertDialog dialog;

    PageJumpCancelListener(PageJumpDialog owner, CustomAlertDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
        Logger.error("PageJumpAlertDialog",
                "cancel");
        if (owner.cancelListener != null)
        {
            owner.cancelListener.onConfirm();
        }
    }
}
