/*
 * Login-gated task that MonthDetailClickListener passes to LoginHelper.login as
 * detail.commentTask; execute opens the CommentIssue screen from the detail screen's context.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.CommentIssue;

final class MonthDetailCommentAction extends LoginTask
{
	final BoutiqueMonthDetail_New detail;

    MonthDetailCommentAction(BoutiqueMonthDetail_New detail)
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
