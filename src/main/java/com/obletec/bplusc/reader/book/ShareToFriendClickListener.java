/*
 * Click handler for share_to_wx. It builds the WXEntryActivity intent tagged
 * ShareType.SHARE_TO_FRIEND from the dialog's fields, starts it and dismisses the dialog, with no
 * login step.
 */
package com.obletec.bplusc.reader.book;

import android.content.Intent;
import android.view.View;

import com.melderio.client.dsxs.wxapi.ShareType;

final class ShareToFriendClickListener implements View.OnClickListener {

	final ShareDialog owner;
	
	ShareToFriendClickListener(final ShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = ShareDialog.buildShareIntent(owner, ShareType.SHARE_TO_FRIEND);
        owner.context.startActivity(intent);
        
        owner.dismiss();
	}

}
