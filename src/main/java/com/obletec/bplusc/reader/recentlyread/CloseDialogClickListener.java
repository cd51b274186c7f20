/*
 * Closes the CustomAlertDialog it was built with when the attached view is clicked, and leaves the
 * owning RecentlyReadMoreView unchanged.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Note:[关闭对话框]
 */
final class CloseDialogClickListener implements View.OnClickListener
{
    final  RecentlyReadMoreView owner;
    private final  CustomAlertDialog dialog;

    CloseDialogClickListener(
            final RecentlyReadMoreView owner,
            final CustomAlertDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v)
    {
        dialog.dismiss();
    }
}
