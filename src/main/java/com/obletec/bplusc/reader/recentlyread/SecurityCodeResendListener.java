/*
 * Resend callback handed to the error dialog for codes -1 and 7071. When the dialog reports that a
 * resend is needed, the activity's server request is sent again; otherwise nothing happens.
 */
package com.obletec.bplusc.reader.recentlyread;

import com.obletec.bplusc.login.LoginResendCallback;

final class SecurityCodeResendListener implements LoginResendCallback {
    final SecurityQuestionHandler handler;
    
    SecurityCodeResendListener(SecurityQuestionHandler csrpdhandler) {
        handler = csrpdhandler;
    }
    
    @Override
    public final void resendRequest(boolean isNeedResend) {
        if (isNeedResend) {
        	MySpaceSetSecurityQuestionActivity.connectToServer(handler.activity);
        }
    }
}
