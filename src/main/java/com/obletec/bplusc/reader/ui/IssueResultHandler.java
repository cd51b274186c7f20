/*
 * Receives the result messages for comment, feedback and share requests and turns them into
 * toasts, dialogs or the end of the CommentIssue screen. msg.what picks the request kind (64, 70,
 * 71 or 72), and msg.arg1 carries the result code, which is compared as a string; what 0 is
 * ignored. The codes "-1" and "7071" open an error dialog whose ResendRequestListener runs
 * submitComment again after a successful login, and "-2" only shows a toast. Other codes are
 * handled per request kind by reading and writing shared fields on issue, such as weiboList,
 * content and errorHelper.
 */
package com.obletec.bplusc.reader.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

final class IssueResultHandler extends Handler {

  final CommentIssue issue;
  
  IssueResultHandler(CommentIssue issue) {
    this.issue = issue;
  }
  
  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    int what = msg.what;
    // arg1 is an int, so the result code is always text here: for example, arg1 7071 becomes
    // "7071". This lets it be matched against the message table and the literal codes below.
    final String resultInfo = String.valueOf(msg.arg1);
    if (what != 0) {
        // these result codes offer to resend the request
        if (resultInfo != null && (resultInfo.equalsIgnoreCase("-1") 
                || resultInfo.equalsIgnoreCase("7071"))) {
            // Progress is dismissed before the dialog opens, so the spinner does not stay up
            // behind it; ResendRequestListener shows it again when it resends.
            issue.dismissProgress();
            // The check keeps a second error dialog from stacking on one that is already showing
            // when several failures arrive close together.
            if (!ErrorDialogHelper.isDialogShowing(CommentIssue.appContext)) {
                new ErrorDialogHelper(CommentIssue.appContext).showError(resultInfo,
                        new ResendRequestListener(this));
            }
        } else if (resultInfo != null && resultInfo.equals("-2")) {
            issue.dismissProgress();
            Toast.makeText(CommentIssue.appContext, ErrorMessages.getMessage(resultInfo),
                    Toast.LENGTH_SHORT).show();
        } else {
            switch (what) {
                case 64:
                    issue.dismissProgress();
                    // In each case, "0" is the only success code; every other code falls through
                    // to the message lookup in the else branch.
                    if (resultInfo.equalsIgnoreCase("0")) {
                        Toast.makeText(CommentIssue.appContext, R.string.sharewibo_success, Toast.LENGTH_SHORT).show();
                        issue.finish();
                    } else if (resultInfo.equalsIgnoreCase("9006")) {
                        // the platform is not bound yet, ask before binding it
                        CustomAlertDialog dialog2 = new CustomAlertDialog(CommentIssue.appContext, 2);
                        // The message names the chosen platforms from weiboList between the two
                        // fixed strings. Confirming hands off to ShareCommentListener, and
                        // cancelling finishes the screen.
                        dialog2.setMessage(
                                issue.getString(R.string.platform_bind_affirm1) + 
                                ShareWeiboActivity.getWeiboNames(CommentIssue.appContext, issue.weiboList) + 
                                issue.getString(R.string.platform_bind_affirm2)
                            )
                            .setPositiveButton(R.string.button_confirm, new ShareCommentListener(this, dialog2))
                            .setNegativeButton(R.string.button_cancel, new CommentCancelListener(this, dialog2));
                        dialog2.show();
                    } else {
                        String errMsg = ErrorMessages.getMessage(resultInfo);
                        // Unlike cases 70, 71 and 72, this blank check does not trim, so a message
                        // made only of spaces is still shown. A lookup that yields the text "null"
                        // is suppressed in every case.
                        if (errMsg != null && !("".equals(errMsg)) && !("null".equalsIgnoreCase(errMsg))) {
                            Toast.makeText(CommentIssue.appContext, errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
     
                case 70:
                    issue.dismissProgress();
                    if (resultInfo.equalsIgnoreCase("0")) {
                        // Results without a matching branch, such as an unknown what value, simply
                        // fall out of the switch with the progress already dismissed.
                        Toast.makeText(issue, R.string.toast_feedback_success, Toast.LENGTH_SHORT).show();
                        issue.finish();
                    } else {
                        String errMsg = ErrorMessages.getMessage(resultInfo);
                        if (errMsg != null && !("".equals(errMsg.trim())) && !("null".equalsIgnoreCase(errMsg))) {
                            Toast.makeText(CommentIssue.appContext, errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
     
                case 71:
                    issue.dismissProgress();
                    if (resultInfo != null && resultInfo.equalsIgnoreCase("0")) {
                        try {
                            issue.dismissProgress();
                            // An empty weiboList means that no platform toggle is selected. In
                            // that case the screen shows a plain success toast and closes instead
                            // of offering to share.
                            if (!"".equals(issue.weiboList)) {
                                CustomAlertDialog dialog2 = new CustomAlertDialog(CommentIssue.appContext, 2);
                                dialog2.setMessage(
                                        issue.getString(R.string.comment_issue_success) + 
                                        issue.getString(R.string.comment_issue_comma) + 
                                        ShareWeiboActivity.getWeiboNames(CommentIssue.appContext, issue.weiboList) + 
                                        issue.getString(R.string.comment_issue_success_is_share)
                                    )
                                    .setPositiveButton(R.string.button_confirm, new PublishWithWeiboListener(this, dialog2))
                                    .setNegativeButton(R.string.button_cancel, new WeiboCancelFinishListener(this, dialog2));
                                dialog2.show();
                            } else {
                                Toast.makeText(issue, R.string.comment_issue_success, Toast.LENGTH_SHORT).show();
                                issue.finish();
                            }
                        } catch (Exception e) {
                            issue.dismissProgress();
                            
                            // The new helper is stored on issue, replacing any earlier one, before
                            // its toast is shown.
                            issue.errorHelper = new ErrorDialogHelper(issue);
                            issue.errorHelper.showErrorToast();
                            e.printStackTrace();
                        }
                    } else {
                        String errMsg = ErrorMessages.getMessage(resultInfo);
                        if (errMsg != null && !("".equals(errMsg.trim())) && !("null".equalsIgnoreCase(errMsg))) {
                            Toast.makeText(CommentIssue.appContext, errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
     
                case 72:
                    issue.dismissProgress();
                    if (resultInfo != null && resultInfo.equalsIgnoreCase("0")) {
                        try {
                            // A null response ends handling here with no toast, dialog or finish.
                            // A msg.obj of another type throws a ClassCastException, which the
                            // catch below turns into the error toast.
                            ResponseDocument response = (ResponseDocument) msg.obj;
                            if (response == null) {
                                issue.dismissProgress();
                                return;
                            }
                            issue.dismissProgress();
                            if (!"".equals(issue.weiboList)) {
                                CustomAlertDialog dialog2 = new CustomAlertDialog(CommentIssue.appContext, 2);
                                dialog2.setMessage(
                                        issue.getString(R.string.comment_issue_success) + 
                                        issue.getString(R.string.comment_issue_comma) + 
                                        ShareWeiboActivity.getWeiboNames(CommentIssue.appContext, issue.weiboList) + 
                                        issue.getString(R.string.comment_issue_success_is_share)
                                    )
                                    .setPositiveButton(R.string.button_confirm, new PublishContentListener(this, dialog2))
                                    .setNegativeButton(R.string.button_cancel, new PublishCancelFinishListener(this, dialog2));
                                dialog2.show();
                            } else {
                                Toast.makeText(issue, R.string.comment_issue_success, Toast.LENGTH_SHORT).show();
                                issue.finish();
                            }
                        } catch (Exception e) {
                            issue.dismissProgress();
                            
                            issue.errorHelper = new ErrorDialogHelper(issue);
                            issue.errorHelper.showErrorToast();
                            e.printStackTrace();
                        }
                    } else {
                        String errMsg = ErrorMessages.getMessage(resultInfo);
                        if (errMsg != null && !("".equals(errMsg.trim())) && !("null".equalsIgnoreCase(errMsg))) {
                            Toast.makeText(CommentIssue.appContext, errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }
  }

}
