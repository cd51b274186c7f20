/*
 * When run as a LoginTask, starts the CommentIssue activity from RankMore's static context, with a
 * plain intent that carries no extras.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.CommentIssue;

final class OpenCommentAction extends LoginTask {

	final RankMore rankMore;

	OpenCommentAction(final RankMore rankMore) {
		this.rankMore = rankMore;
	}

	@Override
    public final void execute() {
        final Intent intent = new Intent(RankMore.context, CommentIssue.class);
        RankMore.context.startActivity(intent);
	}
}
