/*
 * Click handler that reads the note, rejects it when empty, and otherwise filters it and submits
 * it through the owner.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

final class SendNoteClickListener implements android.view.View.OnClickListener
{
    final NoteIssue owner;

    SendNoteClickListener(NoteIssue NoteIssue)
    {
        owner = NoteIssue;
    }

    public final void onClick(View view)
    {
        owner.noteContent = owner.noteEditText.getText().toString().trim();
        // Because the text is trimmed first, input of only spaces counts as empty and shows the
        // toast.
        if (owner.noteContent == null || owner.noteContent.equals(""))
        {
            Toast.makeText(owner, R.string.note_issue_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        else
        {
            owner.noteContent = StringUtils.filter(owner.noteContent);
            // prepareSubmit runs before submitNote, the same order the resend callback uses.
            owner.prepareSubmit();
            NoteIssue.submitNote(owner);
            return;
        }
    }
}
