/*
 * Handles taps in the loading-error popup menu by the tapped view's integer tag. Each handled tag
 * dismisses the popup; some then go on to call LoginHelper.login with a task held by the error
 * view, open the help page, or show the login screen.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.help.HelpMainPage;
import com.obletec.bplusc.login.LoginHelper;

final class LoadingErrorClickListener implements View.OnClickListener {
    final LoadingErrorView view;

    LoadingErrorClickListener(LoadingErrorView loadingErrorView) {
        view = loadingErrorView;
    }

    @Override
    public final void onClick(View v) {
        // The tag must parse as an integer, or a missing or non-numeric tag throws; unlisted
        // numbers reach default and leave the popup open.
        switch (Integer.parseInt(v.getTag().toString())) {
            case 0:
                view.popupMenu.dismiss();
                break;
            case 2:
                view.popupMenu.dismiss();
                LoginHelper.login(view.activity, view.recommendBookTask);
                break;
            case 3:
                view.popupMenu.dismiss();
                LoginHelper.login(view.activity, view.commentIssueTask);
                break;
            case 5:
                view.popupMenu.dismiss();
                Intent intent = new Intent(view.activity, HelpMainPage.class);
                view.activity.startActivity(intent);
                break;
            case 6:
                view.popupMenu.dismiss();
                break;
            case 32:
            case 33:
                view.popupMenu.dismiss();
                LoginHelper.getInstance();
                LoginHelper.showLogin(view.activity);
                break;
            default:
        }
    }
}
