/*
 * Toggles the Sina share choice on CommentIssue. It flips sinaSelected and, when the choice is on,
 * stores "2" in weiboList, shows the active icon and extends the hint. When the choice is off, it
 * sets weiboList to "" and restores the inactive icon and plain hint.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

import com.melderio.client.dsxs.R;

final class SinaToggleListener implements View.OnClickListener {

  final CommentIssue issue;
  
  SinaToggleListener(CommentIssue issue) {
    this.issue = issue;
  }
  
  @Override
  public final void onClick(View v) {
    issue.sinaSelected = !issue.sinaSelected;
    if (issue.sinaSelected) {
        issue.weiboList = "2";
        issue.sinaIcon.setBackgroundDrawable(issue.getResources()
                .getDrawable(R.drawable.share_weibo_sina));
        issue.inputEdit.setHint(issue.getString(R.string.comment_issue_hint)
                + issue.getString(R.string.comment_issue_sina_hint));
    } else {
        issue.weiboList = "";
        issue.sinaIcon.setBackgroundDrawable(issue.getResources()
                .getDrawable(R.drawable.share_weibo_sina_unclick));
        issue.inputEdit.setHint(issue.getString(R.string.comment_issue_hint));
    }
    // Resetting the other three platforms afterwards keeps weiboList at a single code. Tapping
    // Sina twice gives "2" and then "", with every icon inactive.
    issue.tencentIcon.setBackgroundDrawable(issue.getResources().getDrawable(R.drawable.share_weibo_tencent_unclick));
    issue.tencentSelected = false;
    issue.renrenIcon.setBackgroundDrawable(issue.getResources().getDrawable(R.drawable.share_weibo_renren_unclick));
    issue.renrenSelected = false;
    issue.shuokeIcon.setBackgroundDrawable(issue.getResources().getDrawable(R.drawable.share_shuoke_unclick));
    issue.shuokeSelected = false;
  }
}
