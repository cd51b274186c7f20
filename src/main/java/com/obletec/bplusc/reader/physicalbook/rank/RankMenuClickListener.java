/*
 * Routes taps on the RankMore menu popup by the integer in the tapped view's tag. Each handled tag
 * first dismisses the popup, then either refreshes, opens login with a callback, resets and
 * reopens login, or returns to the local bookshelf.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.login.LoginHelper;

final class RankMenuClickListener implements View.OnClickListener {
    final RankMore owner;
    
    RankMenuClickListener(RankMore owner){
    	this.owner = owner;
    }

	@Override
	public final void onClick(View v) {
		// The tag must be an integer string, or parsing throws. Unlisted tags do nothing and leave
		// the popup open.
		switch (Integer.parseInt(v.getTag().toString())) {
        case 0:
            owner.menuPopup.dismiss();
            owner.refresh();
            break;
        case 3:
            owner.menuPopup.dismiss();
            LoginHelper.showLogin(RankMore.instance, owner.loginCallback);
            break;
        case 32:
        case 33:
            owner.menuPopup.dismiss();
            // Login state is reset first, and this showLogin call passes no callback, unlike tag
            // 3.
            LoginHelper.resetLoginState();
            LoginHelper.showLogin(RankMore.instance);
            break;
        case 35:
            owner.menuPopup.dismiss();

            Intent intent = new Intent(RankMore.instance, LocalMainActivity.class);
            // REORDER_TO_FRONT brings an existing bookshelf activity forward instead of stacking a
            // new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("firstLogin", false);
            intent.putExtra("return_local_bookshelf", true);
            RankMore.instance.startActivity(intent);
            break;

        default:
            break;
        }
		
	}

}
