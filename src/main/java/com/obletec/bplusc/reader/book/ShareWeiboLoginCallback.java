/*
 * Runs once login succeeds for a weibo entry. It opens ShareWeiboActivity with the content id, the
 * content and the list type, and adds the book name only when recommendByMessage is false.
 */
package com.obletec.bplusc.reader.book;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.ShareWeiboActivity;

final class ShareWeiboLoginCallback extends LoginTask {

	final ShareDialog owner;
	
	ShareWeiboLoginCallback(final ShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		Intent intent = new Intent(owner.context, ShareWeiboActivity.class);
		
		intent.putExtra("CONTENT_ID_TAG", owner.contentId);
		intent.putExtra("CONTENT_TAG", owner.content);
		// Read at execute time, so the value reflects the most recent weibo click, for example "5"
		// after the Renren entry.
		intent.putExtra("WEIBO_LIST_TAG", owner.weiboListType);
		
		if (!owner.recommendByMessage)
		{
			intent.putExtra("BOOKNAME_TAG", owner.bookName);
		}
		
		owner.context.startActivity(intent);
	}

}
