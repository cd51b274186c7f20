/*
 * Login-gated task for the newsletter screen; execute starts CommentIssue using the newsletter
 * activity itself as the context.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.CommentIssue;

final class NewsletterCommentAction extends LoginTask
{
	final BoutiqueNewsletter newsletter;

    NewsletterCommentAction(BoutiqueNewsletter newsletter)
    {
        super();
        this.newsletter = newsletter;
    }

    @Override
    public final void execute()
    {
        Intent intent = new Intent(newsletter, CommentIssue.class);
        newsletter.startActivity(intent);
    }
}
