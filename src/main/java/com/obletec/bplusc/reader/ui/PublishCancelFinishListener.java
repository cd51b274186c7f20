/*
 * Cancel button of the share offer that IssueResultHandler shows after a what-72 success. It
 * closes the dialog and finishes the comment screen.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

final class PublishCancelFinishListener implements View.OnClickListener {

  final IssueResultHandler handler;
  
  private final CustomAlertDialog dialog;
  
  PublishCancelFinishListener(IssueResultHandler handler, CustomAlertDialog dialog) {
    this.handler = handler;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    handler.issue.finish();
  }
}
