/*
 * Toggles the Shuoke share target on the NoteIssue screen. The icon and hint follow the new state,
 * and Sina, Tencent and Renren are deselected, so no other target stays on.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class ShuokeClickListener implements android.view.View.OnClickListener
{
	final NoteIssue owner;

	ShuokeClickListener(NoteIssue NoteIssue)
	{
		owner = NoteIssue;
	}

	public final void onClick(View view)
	{
		// This is set on every click, so the type stays "1" after a click that deselects.
		owner.shareType = "1";

		owner.shuokeSelected = !owner.shuokeSelected;

		if(owner.shuokeSelected)
        {
			owner.shuokeView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_shuoke));
			// When selected, the hint is the base comment hint followed by the Shuoke description;
			// when deselected, it is the base hint alone.
			owner.noteEditText.setHint((new StringBuilder()).append(owner.getString(R.string.comment_issue_hint)).append(owner.getString(R.string.share_shuoke_desc)).toString());
        }
		else
		{
			owner.shuokeView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_shuoke_unclick));
			owner.noteEditText.setHint(owner.getString(R.string.comment_issue_hint));
		}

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
		if(owner.renrenSelected)
		{
			owner.renrenView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_weibo_renren_unclick));
			owner.renrenSelected = false;
		}
	}
}
