/*
 * Dialog button handler that shares the owner's note. It cuts the text to the share limit, makes
 * sure a ShareContentPresenter exists, then calls NoteIssue.shareNote with the content id and the
 * selected share type.
 */
package com.obletec.bplusc.reader.book;

import android.content.DialogInterface;

import com.obletec.bplusc.presenter.ShareContentPresenter;
import com.obletec.bplusc.util.Logger;

final class ConfirmSubmitClickListener implements android.content.DialogInterface.OnClickListener
{
    final NoteIssue owner;

    ConfirmSubmitClickListener(NoteIssue NoteIssue)
    {
        owner = NoteIssue;
    }

    public final void onClick(DialogInterface dialogInterface, int i)
    {
        String note = owner.noteContent;
        // The logged length is the full note's, taken before any truncation.
        Logger.info("NoteIssue", (new StringBuilder()).append(owner.noteContent.length()).toString());
        // Notes of 100 characters or more are cut to their first 100, as every other share does.
        if (note.length() >= 100)
        {
            note = note.substring(0, 100);
        }
        // The presenter is created lazily, once, from the application context and the owner's
        // handler, and is in place before shareNote runs.
        if (owner.shareContentPresenter == null)
        {
            owner.shareContentPresenter = new ShareContentPresenter(NoteIssue.appContext, owner.handler);
        }
        NoteIssue.shareNote(owner, owner.contentId, note, owner.shareType);
    }
}
