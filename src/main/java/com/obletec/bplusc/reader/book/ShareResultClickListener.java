/*
 * View click handler that closes the NoteIssue activity after setting result code 6 with its
 * launching intent.
 */
package com.obletec.bplusc.reader.book;

import android.content.Intent;
import android.view.View;

final class ShareResultClickListener implements android.view.View.OnClickListener
{
    final NoteIssue owner;

    ShareResultClickListener(NoteIssue NoteIssue)
    {
        owner = NoteIssue;
    }

    public final void onClick(View view)
    {
        Intent intent = owner.getIntent();
        owner.setResult(6, intent);
        owner.finish();
    }
}
