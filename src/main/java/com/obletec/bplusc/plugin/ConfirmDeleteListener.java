package com.obletec.bplusc.plugin;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Confirm button of PluginDeleteDialog: hands the dialog's message type to the screen that
 * showed it, then closes the dialog.
 */
final class ConfirmDeleteListener implements View.OnClickListener
{
    final PluginDeleteDialog dialog;

    ConfirmDeleteListener(PluginDeleteDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        FragmentActivity activity = dialog.getActivity();
        if (activity instanceof PluginActionCallback)
        {
            ((PluginActionCallback) activity).onAction(dialog.messageType);
        }
        dialog.dismiss();
    }
}
