/*
 * Click handler for the success screen. It shows a short success toast and then finishes the
 * activity, sending no request and saving nothing.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.view.View;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

final class SecurityQuestionSuccessClickListener implements View.OnClickListener {
    final MySpaceSetSecurityQuestionActivity activity;
    
    SecurityQuestionSuccessClickListener(MySpaceSetSecurityQuestionActivity csr) {
        activity = csr;
    }
    
    @Override
    public final void onClick(View v) {
        Toast.makeText(activity, activity.getResources().getString(
                R.string.set_security_question_success), Toast.LENGTH_SHORT).show();

        activity.finish();
    }
}
