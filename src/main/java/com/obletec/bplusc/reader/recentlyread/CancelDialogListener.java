/*
 * Cancel callback for the security-question activity. It finishes the activity unless it was
 * opened from login, and on both paths sets cancelled so SecurityQuestionHandler drops the next
 * reply.
 */
package com.obletec.bplusc.reader.recentlyread;

import com.obletec.bplusc.view.CancelListener;

final class CancelDialogListener implements CancelListener {
    final MySpaceSetSecurityQuestionActivity activity;
    
    CancelDialogListener(MySpaceSetSecurityQuestionActivity csr) {
        activity = csr;
    }
    
    @Override
    public final void cancel() {
        if (!activity.fromLogin) {
            activity.finish();
        }
        
        activity.cancelled = true;
    }
}
