/*
 * Dismisses only its dialog. The CommentIssue screen stays open and the stored issue is not
 * touched.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

final class IssueDismissListener implements View.OnClickListener {

  final CommentIssue issue;
  
  private final CustomAlertDialog dialog;
  
  IssueDismissListener(CommentIssue issue, CustomAlertDialog dialog) {
    this.issue = issue;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
