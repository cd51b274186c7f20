/*
 * Closes its dialog and then finishes the CommentIssue activity, so the screen is left once the
 * dialog has been acknowledged.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

final class IssueDismissFinishListener implements View.OnClickListener {

  final CommentIssue issue;
  
  private final CustomAlertDialog dialog;
  
  IssueDismissFinishListener(CommentIssue issue, CustomAlertDialog dialog) {
    this.issue = issue;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    issue.finish();
  }
}
