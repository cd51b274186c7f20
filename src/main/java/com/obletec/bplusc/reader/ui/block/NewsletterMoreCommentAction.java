/*
 * Login-gated task for the more-newsletters screen; execute opens CommentIssue from that screen's
 * stored context.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.CommentIssue;

final class NewsletterMoreCommentAction extends LoginTask
{
	final BoutiqueNewsletterMore more;

    NewsletterMoreCommentAction(BoutiqueNewsletterMore more)
    {
        super();
    	this.more = more;
    }

    @Override
    public final void execute()
    {
        Intent intent = new Intent(more.context, CommentIssue.class);
        more.context.startActivity(intent);
    }
}
