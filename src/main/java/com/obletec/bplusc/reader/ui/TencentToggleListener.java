/*
 * Toggles the Tencent share choice on CommentIssue. It flips tencentSelected and, when the choice
 * is on, stores "3" in weiboList, shows the active icon and extends the hint. When the choice is
 * off, it sets weiboList to "" and shows the inactive icon with the plain hint.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

import com.melderio.client.dsxs.R;

final class TencentToggleListener implements View.OnClickListener {

  final CommentIssue issue;
  
  TencentToggleListener(CommentIssue issue) {
    this.issue = issue;
  }

  @Override
  public final void onClick(View v) {
    issue.tencentSelected = !issue.tencentSelected;
    if (issue.tencentSelected) {
        issue.weiboList = "3";
        issue.tencentIcon.setBackgroundDrawable(issue.getResources()
                .getDrawable(R.drawable.share_weibo_tencent));
        issue.inputEdit.setHint(issue.getString(R.string.comment_issue_hint)
                + issue.getString(R.string.comment_issue_tencent_hint));
    } else {
        issue.weiboList = "";
        issue.tencentIcon.setBackgroundDrawable(issue.getResources()
                .getDrawable(R.drawable.share_weibo_tencent_unclick));
        issue.inputEdit.setHint(issue.getString(R.string.comment_issue_hint));
    }
    // The other three platforms are always cleared afterwards, so the single value in weiboList
    // matches the one highlighted icon. For example, Tencent on gives "3", with Sina, Renren and
    // Shuoke off.
    issue.sinaIcon.setBackgroundDrawable(issue.getResources().getDrawable(R.drawable.share_weibo_sina_unclick));
    issue.sinaSelected = false;
    issue.renrenIcon.setBackgroundDrawable(issue.getResources().getDrawable(R.drawable.share_weibo_renren_unclick));
    issue.renrenSelected = false;
    issue.shuokeIcon.setBackgroundDrawable(issue.getResources().getDrawable(R.drawable.share_shuoke_unclick));
    issue.shuokeSelected = false;
  }
}
