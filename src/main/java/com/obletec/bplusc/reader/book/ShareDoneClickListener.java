/*
 * Dialog button handler that ends the NoteIssue activity and returns result code 6 with the intent
 * that started it.
 */
package com.obletec.bplusc.reader.book;

import android.content.DialogInterface;
import android.content.Intent;

final class ShareDoneClickListener implements android.content.DialogInterface.OnClickListener
{
    final NoteIssue owner;

    ShareDoneClickListener(NoteIssue NoteIssue)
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
        // The result is set before finish so the calling activity receives it.
        owner.setResult(6, intent);
        owner.finish();
    }
}
