/*
 * Login task whose execute opens the CommentIssue activity, using the activity held by the given
 * loading-error view.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.CommentIssue;

final class OpenCommentIssueTask extends LoginTask {
    final LoadingErrorView view;

    OpenCommentIssueTask(LoadingErrorView loadingErrorView) {
        view = loadingErrorView;
    }

    @Override
    public final void execute() {
        view.activity.startActivity(new Intent(view.activity, CommentIssue.class));
    }
}
