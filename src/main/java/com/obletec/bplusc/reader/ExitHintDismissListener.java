/*
 * Closes the given exit-hint dialog on click, with no other effect on ReaderExitHint and no
 * preference or network call.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class ExitHintDismissListener implements View.OnClickListener
{
    final ReaderExitHint owner;

    private final CustomAlertDialog dialog;

    ExitHintDismissListener(ReaderExitHint hint, CustomAlertDialog dialog)
    {
        this.owner = hint;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
