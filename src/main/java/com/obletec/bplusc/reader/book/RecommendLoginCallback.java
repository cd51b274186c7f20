/*
 * Runs once login succeeds for the recommend entry. If recommendByMessage is false, it opens
 * RecommendBook with the book name, content id and chapter id. Otherwise it opens an SMS composer
 * whose body is share_prefix + content + share_suffix.
 */
package com.obletec.bplusc.reader.book;

import android.content.Intent;
import android.net.Uri;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.RecommendBook;
import com.melderio.client.dsxs.R;

final class RecommendLoginCallback extends LoginTask {

	final ShareDialog owner;
	
	RecommendLoginCallback(final ShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		// recommendByMessage is a Boolean and is unboxed here. The second ShareDialog constructor
		// never sets it, so its default false sends that dialog down the RecommendBook branch.
		if(!owner.recommendByMessage) {
			Intent intent = new Intent(owner.context, RecommendBook.class);
	
			intent.putExtra("BOOKNAME_TAG", owner.bookName);
			intent.putExtra("CONTENT_ID_TAG", owner.contentId);
			intent.putExtra("CHAPTER_ID_TAG", owner.chapterId);
	
			owner.context.startActivity(intent);
		} else {
		
			String smsBody1 = owner.context.getString(R.string.share_prefix);
			String smsBody2 = owner.content;
			String smsBody3 = owner.context.getString(R.string.share_suffix);
			
			// The view intent with the vnd.android-dir/mms-sms type targets the messaging app, and
			// sms_body carries the prefilled text.
			Uri uri = Uri.parse("tel:");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.putExtra("sms_body", smsBody1 + smsBody2 + smsBody3);
			intent.setType("vnd.android-dir/mms-sms");
			
			owner.context.startActivity(intent);
		}
	}

}
