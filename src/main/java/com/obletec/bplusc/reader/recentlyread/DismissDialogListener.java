/*
 * Handles the negative button of the delete-confirmation dialog built in confirmDelete: a click
 * only dismisses that dialog and leaves the list unchanged.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class DismissDialogListener implements View.OnClickListener 
{
    final MySpaceNoteView owner;

    private final CustomAlertDialog dialog;

    DismissDialogListener(final MySpaceNoteView owner, 
            final CustomAlertDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) 
    {
        dialog.dismiss();
    }
}
