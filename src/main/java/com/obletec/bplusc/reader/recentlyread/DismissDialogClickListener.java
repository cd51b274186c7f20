/*
 * Click listener that only dismisses the CustomAlertDialog passed at construction; it does nothing
 * with the RecentlyReadMoreView it also holds.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class DismissDialogClickListener implements View.OnClickListener
{
    final RecentlyReadMoreView owner;
    private final CustomAlertDialog dialog;

    // 构造方法
    DismissDialogClickListener(final RecentlyReadMoreView owner,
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
