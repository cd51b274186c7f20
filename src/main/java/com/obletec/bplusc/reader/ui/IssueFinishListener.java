/*
 * Finishes the CommentIssue activity directly, with no dialog to close first.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

final class IssueFinishListener implements View.OnClickListener {

  final CommentIssue issue;
  
  IssueFinishListener(CommentIssue issue) {
    this.issue = issue;
  }

  @Override
  public final void onClick(View v) {
    issue.finish();
  }
}
