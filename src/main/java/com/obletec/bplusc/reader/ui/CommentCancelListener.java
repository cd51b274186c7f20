/*
 * Closes its dialog and then finishes the CommentIssue screen reached through the handler.
 * IssueResultHandler uses it as the cancel button when the comment result is "9006".
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

final class CommentCancelListener implements View.OnClickListener {

  final IssueResultHandler handler;
  
  private final CustomAlertDialog dialog;
  
  CommentCancelListener(IssueResultHandler handler, CustomAlertDialog dialog) {
    this.handler = handler;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    handler.issue.finish();
  }
}
