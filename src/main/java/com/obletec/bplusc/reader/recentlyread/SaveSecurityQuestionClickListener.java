/*
 * Save button handler. It trims both inputs, stores them on the activity and starts the server
 * request only when neither is empty. Otherwise a short toast names the missing field, with the
 * question checked first.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.view.View;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

final class SaveSecurityQuestionClickListener implements View.OnClickListener {
    final MySpaceSetSecurityQuestionActivity activity;
    
    SaveSecurityQuestionClickListener(MySpaceSetSecurityQuestionActivity csr) {
        activity = csr;
    }
    
    @Override
    public final void onClick(View v) {
        // Stored before validation; AnswerViewRunnable later shows these same fields. Because of
        // trim, whitespace-only input counts as empty, e.g. "  " becomes "".
        activity.question = activity.questionInput.getText().toString().trim();
        activity.answer = activity.answerInput.getText().toString().trim();

        if ("".equals(activity.question)) {
            Toast.makeText(activity, activity.getResources().getString(
                    R.string.set_security_question_alert_question), Toast.LENGTH_SHORT)
                    .show();
        } else {
            if ("".equals(activity.answer)) {
                Toast.makeText(activity, activity.getResources().getString(
                        R.string.set_security_question_alert_answer), Toast.LENGTH_SHORT).show();
            } else {
                MySpaceSetSecurityQuestionActivity.connectToServer(activity);
            }
        }
    }
}
