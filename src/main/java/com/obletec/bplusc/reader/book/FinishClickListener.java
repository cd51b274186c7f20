/*
 * View click handler that closes the owning NoteIssue activity on any click, without setting a
 * result.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;

final class FinishClickListener implements android.view.View.OnClickListener
{
    final NoteIssue owner;

    FinishClickListener(NoteIssue NoteIssue)
    {
        owner = NoteIssue;
    }

    public final void onClick(View view)
    {
        owner.finish();
    }
}
