/*
 * Toggles the Renren share choice on CommentIssue. It flips renrenSelected and, when the choice is
 * on, stores "5" in weiboList, shows the active icon and appends the Renren hint. When the choice
 * is off, it clears weiboList, shows the inactive icon and restores the plain hint.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

import com.melderio.client.dsxs.R;

final class RenrenToggleListener implements View.OnClickListener {

  final CommentIssue issue;
  
  RenrenToggleListener(CommentIssue issue) {
    this.issue = issue;
  }

  @Override
  public final void onClick(View v) {
    issue.renrenSelected = !issue.renrenSelected;
    if (issue.renrenSelected) {
        issue.weiboList = "5";
        issue.renrenIcon.setBackgroundDrawable(issue.getResources()
                .getDrawable(R.drawable.share_weibo_renren));
        issue.inputEdit.setHint(issue.getString(R.string.comment_issue_hint)
                + issue.getString(R.string.comment_issue_renren_hint));
    } else {
        issue.weiboList = "";
        issue.renrenIcon.setBackgroundDrawable(issue.getResources()
                .getDrawable(R.drawable.share_weibo_renren_unclick));
        issue.inputEdit.setHint(issue.getString(R.string.comment_issue_hint));
    }
    // The other three platforms are always reset afterwards, so at most one selected flag is true
    // and weiboList holds one code or "". For example, tapping Renren while Sina is on leaves only
    // Renren selected, with weiboList "5".
    issue.sinaIcon.setBackgroundDrawable(issue.getResources().getDrawable(R.drawable.share_weibo_sina_unclick));
    issue.sinaSelected = false;
    issue.tencentIcon.setBackgroundDrawable(issue.getResources().getDrawable(R.drawable.share_weibo_tencent_unclick));
    issue.tencentSelected = false;
    issue.shuokeIcon.setBackgroundDrawable(issue.getResources().getDrawable(R.drawable.share_shuoke_unclick));
    issue.shuokeSelected = false;
  }
}
