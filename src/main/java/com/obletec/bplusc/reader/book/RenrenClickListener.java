/*
 * Toggles the Renren share target on the NoteIssue screen. The icon and input hint follow the new
 * state, and the other three targets are deselected, so after the click at most this one is on.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class RenrenClickListener implements android.view.View.OnClickListener
{
	final NoteIssue owner;

	RenrenClickListener(NoteIssue NoteIssue)
	{
		owner = NoteIssue;
	}

	public final void onClick(View view)
	{
		// The share type is set on every click, so it stays "5" even when this click deselects the
		// target.
		owner.shareType = "5";

		owner.renrenSelected = !owner.renrenSelected;

		if(owner.renrenSelected)
        {
			owner.renrenView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_weibo_renren));
			owner.noteEditText.setHint((new StringBuilder()).append(owner.getString(R.string.comment_issue_hint)).append(owner.getString(R.string.comment_issue_renren_hint)).toString());
        }
		else
		{
			owner.renrenView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_weibo_renren_unclick));
			owner.noteEditText.setHint(owner.getString(R.string.comment_issue_hint));
		}

		// Each other target is reset only if it was selected, which restores its unclicked icon
		// and clears its flag.
		if(owner.sinaSelected)
		{
			owner.sinaView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_weibo_sina_unclick));
			owner.sinaSelected = false;
		}
		if(owner.tencentSelected)
		{
			owner.tencentView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_weibo_tencent_unclick));
			owner.tencentSelected = false;
		}
		if(owner.shuokeSelected)
		{
			owner.shuokeView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_shuoke_unclick));
			owner.shuokeSelected = false;
		}
	}
}
