/*
 * Login callback that the note view's menu passes to the login screen; when executed, it reloads
 * the note list from page one.
 */
package com.obletec.bplusc.reader.recentlyread;

import com.obletec.bplusc.login.LoginTask;

final class LoginRetryTask extends LoginTask 
{
    final MySpaceNoteView owner;

    LoginRetryTask(final MySpaceNoteView owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void execute()
    {
        owner.reload();
    }
}
