/*
 * Callback that repeats the note submission after a login step when asked to resend.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.login.LoginResendCallback;

final class ResendRequestCallback implements LoginResendCallback
{
    final NoteIssue owner;
    private final int requestCode;

    ResendRequestCallback(NoteIssue noteIssue, int i)
    {
        owner = noteIssue;
        requestCode = i;
    }

    public final void resendRequest(boolean resend)
    {
        if (true == resend)
        {
            // Codes 89 and 88 take the same path, prepareSubmit then submitNote. Any other code,
            // or resend false, does nothing.
            if (requestCode == 89)
            {
                owner.prepareSubmit();
                NoteIssue.submitNote(owner);
                return;
            }

            if (requestCode == 88)
            {
                owner.prepareSubmit();
                NoteIssue.submitNote(owner);
                return;
            }
        }
    }
}
