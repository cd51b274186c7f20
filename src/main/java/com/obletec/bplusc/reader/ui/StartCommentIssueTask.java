/*
 * Login task whose execute opens the CommentIssue screen from the ShowQuitAlert activity.
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT is added to the intent.
 */
package com.obletec.bplusc.reader.ui;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;

final class StartCommentIssueTask extends LoginTask {

  final ShowQuitAlert alert;
  
  StartCommentIssueTask(ShowQuitAlert alert) {
    this.alert = alert;
  }
  
  @Override
  public final void execute() {
    Intent intent = new Intent(alert, CommentIssue.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    alert.startActivity(intent);
  }
}
