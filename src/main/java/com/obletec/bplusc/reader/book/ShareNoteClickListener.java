/*
 * Dialog button handler that shares the note to the selected target through NoteIssue.shareNote,
 * using the content id and share type held by the owner.
 */
package com.obletec.bplusc.reader.book;

import android.content.DialogInterface;

import com.obletec.bplusc.presenter.ShareContentPresenter;

final class ShareNoteClickListener implements android.content.DialogInterface.OnClickListener
{
    final NoteIssue owner;

    ShareNoteClickListener(NoteIssue NoteIssue)
    {
        owner = NoteIssue;
    }

    public final void onClick(DialogInterface dialogInterface, int i)
    {
        String note = owner.noteContent;
        // A note of 100 or more characters is sent as its first 100.
        if (note.length() >= 100)
        {
            note = note.substring(0, 100);
        }
        // The presenter is built on first use from the app context and the owner's handler, and is
        // kept on the owner for later clicks.
        if (owner.shareContentPresenter == null)
        {
            owner.shareContentPresenter = new ShareContentPresenter(NoteIssue.appContext, owner.handler);
        }
        NoteIssue.shareNote(owner, owner.contentId, note, owner.shareType);
    }
}
