/*
 * Handles taps on the options menu built in RecentlyReadMoreView.dispatchKeyEvent, where each
 * item's tag is its numeric id. Each handled id dismisses the menu first, then refreshes, opens
 * another screen, asks to delete the history, or starts login.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.help.HelpMainPage;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.reader.RecommendBook;
import com.obletec.bplusc.reader.ui.ShowQuitAlert;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;

final class ReadMoreClickListener implements View.OnClickListener
{
    final RecentlyReadMoreView owner;

    ReadMoreClickListener(RecentlyReadMoreView owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
        Intent intent;
        // The tag must be a decimal integer string; a missing tag or any other text throws before
        // any branch runs.
        switch (Integer.parseInt(view.getTag().toString()))
        {
            case 0:
                owner.optionMenu.dismiss();
                if (owner.optionMenu != null)
                {
                    owner.optionMenu = null;
                }
                // Set first so that refresh shows the lighter loading hint rather than the
                // full-screen one.
                owner.pullRefreshing = true;
                owner.refresh();
                break;
            case 2:
                owner.optionMenu.dismiss();
                intent = new Intent(owner.mParent, RecommendBook.class);
                intent.putExtra("recommend_style", 1);
                owner.mParent.startActivity(intent);
                break;
            // Item 7 only asks for confirmation here; the dialog's confirm listener carries out
            // the delete.
            case 7:
                owner.optionMenu.dismiss();
                owner.showDeleteHistoryDialog();
                break;
            case 33:
                owner.optionMenu.dismiss();
                SuperAbstractActivity activity = owner.mParent;
                LoginHelper.getLoginOption();
                // After login the owner's SendRequestTask runs, which sends the bookmark request
                // again.
                LoginHelper.login(activity, owner.loginCallback);
                break;
            case 5:
                owner.optionMenu.dismiss();
                intent = new Intent(owner.mParent, HelpMainPage.class);
                owner.mParent.startActivity(intent);
                break;
            case 6:
                owner.optionMenu.dismiss();
                intent = new Intent(owner.mParent, ShowQuitAlert.class);
                owner.mParent.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
