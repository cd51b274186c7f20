/*
 * Confirm button of the share offer shown after a what-71 success. It closes the dialog, caps the
 * comment at 100 characters and sends contentID, content and weiboList to ShareContentPresenter
 * with issue.resultHandler as the reply target.
 */
package com.obletec.bplusc.reader.ui;

import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.presenter.ShareContentPresenter;

final class PublishWithWeiboListener implements View.OnClickListener {

  final IssueResultHandler handler;
  
  private final CustomAlertDialog dialog;
  
  PublishWithWeiboListener(IssueResultHandler handler, CustomAlertDialog dialog) {
    this.handler = handler;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    // The truncation is stored back on issue, so any later use of issue.content also sees at most
    // 100 characters.
    if (handler.issue.content.length() >= 100) {
        handler.issue.content = handler.issue.content.substring(0, 100);
    }
    handler.issue.showProgress();
    Bundle data = new Bundle();
    ShareContentPresenter req = new ShareContentPresenter(CommentIssue.appContext, handler.issue.resultHandler);
    data.putString("contentID", handler.issue.contentId);
    data.putString("content", handler.issue.content);
    data.putString("weiboList", handler.issue.weiboList);
    req.sendRequest(data);
  }
}
