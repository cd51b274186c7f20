/*
 * Login-gated task for the sales detail screen; execute starts CommentIssue from that screen's
 * context.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.CommentIssue;

final class SalesDetailCommentAction extends LoginTask
{
	final BoutiqueSalesDetail detail;

    SalesDetailCommentAction(BoutiqueSalesDetail detail)
    {
        super();
        this.detail = detail;
    }

    @Override
    public final void execute()
    {
        Intent intent = new Intent(detail.context, CommentIssue.class);
        detail.context.startActivity(intent);
    }
}
