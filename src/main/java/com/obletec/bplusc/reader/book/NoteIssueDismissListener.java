/*
 * View click handler that dismisses only the dialog given at construction, leaving the owning
 * NoteIssue activity open.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class NoteIssueDismissListener implements View.OnClickListener
{
    final NoteIssue owner;
    private final CustomAlertDialog dialog;

    NoteIssueDismissListener(NoteIssue noteIssue, CustomAlertDialog customAlertDialog)
    {
        owner = noteIssue;
        dialog = customAlertDialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
