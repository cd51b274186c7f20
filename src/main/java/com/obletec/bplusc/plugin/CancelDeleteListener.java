package com.obletec.bplusc.plugin;

import android.view.View;

/**
 * Cancel button of PluginDeleteDialog: closes it without acting.
 */
final class CancelDeleteListener implements View.OnClickListener
{
    final PluginDeleteDialog dialog;

    CancelDeleteListener(PluginDeleteDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
