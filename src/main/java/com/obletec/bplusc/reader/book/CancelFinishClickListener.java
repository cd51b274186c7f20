/*
 * Dialog button handler that closes the owning NoteIssue activity for any button index, without
 * setting a result.
 */
package com.obletec.bplusc.reader.book;

import android.content.DialogInterface;

final class CancelFinishClickListener implements android.content.DialogInterface.OnClickListener
{
    final NoteIssue owner;

    CancelFinishClickListener(NoteIssue NoteIssue)
    {
        owner = NoteIssue;
    }

    public final void onClick(DialogInterface dialogInterface, int i)
    {
        owner.finish();
    }
}
