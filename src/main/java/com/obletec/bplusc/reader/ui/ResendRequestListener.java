/*
 * Runs after the login prompt from the error dialog. On a successful login it shows progress and
 * calls submitComment again; on a failed login it does nothing, and progress stays dismissed.
 */
package com.obletec.bplusc.reader.ui;

import com.obletec.bplusc.login.LoginResendCallback;

final class ResendRequestListener implements LoginResendCallback {

  final IssueResultHandler handler;
  
  ResendRequestListener(IssueResultHandler handler) {
    this.handler = handler;
  }
  
  @Override
  public final void resendRequest(boolean loginSucc) {
    if (loginSucc) {
        handler.issue.showProgress();
        handler.issue.submitComment();
    }
  }
}
