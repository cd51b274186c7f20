/*
 * Toggles the Tencent share target on the NoteIssue screen. The icon and hint follow the new
 * state, and Sina, Renren and Shuoke are deselected, so no other target stays on.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class TencentWeiboClickListener implements android.view.View.OnClickListener
{
	final NoteIssue owner;

	TencentWeiboClickListener(NoteIssue NoteIssue)
	{
		owner = NoteIssue;
	}

	public final void onClick(View view)
	{
		// This is set on every click, so the type stays "3" even after a click that deselects.
		owner.shareType = "3";

		owner.tencentSelected = !owner.tencentSelected;

		if(owner.tencentSelected)
        {
			owner.tencentView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_weibo_tencent));
			// When selected, the hint is the base comment hint plus the Tencent hint; when
			// deselected, it reverts to the base hint alone.
			owner.noteEditText.setHint((new StringBuilder()).append(owner.getString(R.string.comment_issue_hint)).append(owner.getString(R.string.comment_issue_tencent_hint)).toString());
        }
		else
		{
			owner.tencentView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_weibo_tencent_unclick));
			owner.noteEditText.setHint(owner.getString(R.string.comment_issue_hint));
		}

		if(owner.sinaSelected)
		{
			owner.sinaView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_weibo_sina_unclick));
			owner.sinaSelected = false;
		}
		if(owner.renrenSelected)
		{
			owner.renrenView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_weibo_renren_unclick));
			owner.renrenSelected = false;
		}
		if(owner.shuokeSelected)
		{
			owner.shuokeView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_shuoke_unclick));
			owner.shuokeSelected = false;
		}
	}
}
