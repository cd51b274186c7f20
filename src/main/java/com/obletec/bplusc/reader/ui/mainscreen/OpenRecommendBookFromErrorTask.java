/*
 * Login task that opens the RecommendBook activity with recommend_style 1. It matches
 * OpenRecommendBookTask except that it takes its activity from a LoadingErrorView.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.RecommendBook;

final class OpenRecommendBookFromErrorTask extends LoginTask {
    final LoadingErrorView view;

    OpenRecommendBookFromErrorTask(LoadingErrorView loadingErrorView) {
        view = loadingErrorView;
    }

    @Override
    public final void execute() {
        Intent intent = new Intent(view.activity, RecommendBook.class);
        intent.putExtra("recommend_style", 1);
        view.activity.startActivity(intent);
    }
}
