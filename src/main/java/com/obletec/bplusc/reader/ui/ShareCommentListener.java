/*
 * Confirm button for binding a platform (result "9006"). It closes the dialog and caps the comment
 * at 100 characters. It then hands weiboList, the content and its id to BSView, tagged as coming
 * from the comment screen, and finishes CommentIssue instead of sending anything itself.
 */
package com.obletec.bplusc.reader.ui;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.web.BSView;

final class ShareCommentListener implements View.OnClickListener {

  final IssueResultHandler handler;
  
  private final CustomAlertDialog dialog;
  
  ShareCommentListener(IssueResultHandler handler, CustomAlertDialog dialog) {
    this.handler = handler;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    // The 100-character cap is written back to issue.content before it is put in the intent.
    if (handler.issue.content.length() >= 100) {
        handler.issue.content = handler.issue.content.substring(0, 100);
    }
    Intent intent = new Intent(handler.issue, BSView.class);
    intent.putExtra("CONTINUE_SHARE_TAG", "CONTINUE_SHARE_TAG");
    intent.putExtra("WEIBO_LIST_TAG", handler.issue.weiboList);
    intent.putExtra("CONTENT_TAG", handler.issue.content);
    intent.putExtra("CONTENT_ID_TAG", handler.issue.contentId);
    intent.putExtra("BIND_FROM_TAG", "FROM_COMMENT_TAG");
    handler.issue.startActivity(intent);
    handler.issue.finish();
  }
}
