/*
 * Login task that opens the RecommendBook activity from the main page view's activity with
 * recommend_style set to 1, the same launch OpenRecommendBookFromErrorTask makes from the error
 * view.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.RecommendBook;

final class OpenRecommendBookTask extends LoginTask {
    final MainPageView screen;

    OpenRecommendBookTask(MainPageView mainPageView) {
        screen = mainPageView;
    }

    @Override
    public final void execute() {
        Intent intent = new Intent(screen.activity, RecommendBook.class);
        intent.putExtra("recommend_style", 1);
        screen.activity.startActivity(intent);
    }
}
