/*
 * Handles server replies for the security-question activity, with msg.what as the request type and
 * msg.arg1 as the result code. A reply after cancel is dropped. Codes -1 and 7071 open at most one
 * error dialog that offers a resend. Other replies of type 80 or 81 are dispatched on their code.
 * Loading is hidden on every path before any follow-up UI.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.melderio.client.dsxs.R;

final class SecurityQuestionHandler extends Handler {
    final MySpaceSetSecurityQuestionActivity activity;
    
    SecurityQuestionHandler(MySpaceSetSecurityQuestionActivity csr) {
        super();
        activity = csr;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
            int what = msg.what;

            // The flag is reset here, so only the first reply after a cancel is dropped.
            if (activity.cancelled) {
                activity.hideLoading();
                activity.cancelled = false;
            } else {
                // arg1 becomes its decimal string, e.g. 7155 becomes "7155", and every check below
                // compares strings.
                String code = String.valueOf(msg.arg1);

                if (code != null
                        && (code.equalsIgnoreCase("-1")
                        || code.equalsIgnoreCase("7071"))) {
                    activity.hideLoading();

                    // 如果当前弹出的提示框已存在，则不再弹出
                    if (!ErrorDialogHelper.isDialogShowing(activity)) {
                        ErrorDialogHelper errHelper = new ErrorDialogHelper(activity);
                        errHelper.showError(code, new SecurityCodeResendListener(
                        		SecurityQuestionHandler.this));
                    }
                } else {
                    activity.hideLoading();

                    // Types other than 80 and 81 only hide loading.
                    switch (what) {
                        case 80:

                            // Code 0 saves the flag, shows a long confirmation toast and closes
                            // the activity.
                            if (code.equals("0")) {
                                MySpaceSetSecurityQuestionActivity.saveSecurityQuestionFlag(activity);

                                Toast.makeText(activity, activity.getResources().getString(
                                                R.string.already_set_security_question),
                                                Toast.LENGTH_LONG).show();

                                activity.finish();
                            } else if (code.equals("7155")) {
                                MySpaceSetSecurityQuestionActivity.saveSecurityQuestionFlag(activity);

                                activity.handler.post(new QuestionViewRunnable(SecurityQuestionHandler.this));
                            } else {
                                MySpaceSetSecurityQuestionActivity.showFaceWithToastMessage(activity, code);
                                activity.finish();
                            }

                            break;

                        case 81:

                            // On type 81, code 0 switches to the question-and-answer view via
                            // AnswerViewRunnable. Any other code shows a message and leaves the
                            // activity open.
                            if ("0".equals(code)) {
                                activity.handler.post(new AnswerViewRunnable(SecurityQuestionHandler.this));
                            } else {
                                MySpaceSetSecurityQuestionActivity.showFaceWithToastMessage(activity, code);
                            }

                            break;

                        default:
                            break;
                    }
                }
            }
    }
}
