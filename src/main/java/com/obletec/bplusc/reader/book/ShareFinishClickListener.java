/*
 * Dialog button handler that hands result code 6 and the launching intent back to the caller, then
 * closes the NoteIssue activity.
 */
package com.obletec.bplusc.reader.book;

import android.content.DialogInterface;
import android.content.Intent;

final class ShareFinishClickListener implements android.content.DialogInterface.OnClickListener
{
    final NoteIssue owner;

    ShareFinishClickListener(NoteIssue NoteIssue)
    {
        owner = NoteIssue;
    }

    public final void onClick(DialogInterface dialogInterface, int i)
    {
        if (owner.action.equals("update") && owner.actionExtra.equals("space"))
        {
            ;
        }
        Intent intent = owner.getIntent();
        // setResult must come before finish for the caller to get code 6.
        owner.setResult(6, intent);
        owner.finish();
    }
}
