/*
 * Handles clicks on the menu-key panel; each item's view tag selects refresh, delete confirmation,
 * a recommendation screen or login.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.reader.RecommendBook;

final class NoteMenuClickListener implements View.OnClickListener 
{
    final MySpaceNoteView owner;

    NoteMenuClickListener(final MySpaceNoteView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) 
    {
        // The tag must hold an integer; unknown tags do nothing.
        int tag = Integer.parseInt(v.getTag().toString());
        Intent intent = null;
        switch (tag)
        {
            case 0:
                // Refresh drops the panel, so the next menu press rebuilds it, and, when online,
                // reloads with the pull header and fromLogin set.
                owner.menuPopup.dismiss();
                if(owner.menuPopup != null)
                {
                    owner.menuPopup = null;
                }
                if(owner.checkNetwork())
                {
                    owner.fromLogin = true;
                    owner.pullRefreshing = true;
                    owner.reload();
                }
                break;
            case 7:
                owner.menuPopup.dismiss();
                if(owner.checkNetwork())
                {
                    owner.deleteType = 1;
                    // Asks for a type-1 delete confirmation with no content or note ids.
                    owner.confirmDelete(1, null, null);
                }
                break;
            case 2:
                owner.menuPopup.dismiss();
                intent = new Intent(owner.mParent, RecommendBook.class);
                intent.putExtra("recommend_style", 1);
                owner.mParent.startActivity(intent);
                break;
            case 33:
                owner.menuPopup.dismiss();
                // loginTask's execute reloads the note list.
                LoginHelper.getInstance().showLogin(owner.mParent, owner.loginTask);
                break;
            default:
                break;
        }
    }

}
