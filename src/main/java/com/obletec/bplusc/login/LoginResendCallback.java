package com.obletec.bplusc.login;

/**
 * Passed to ErrorDialogHelper.showError. Once the session error has been handled, resendRequest
 * is called with true when the re-login succeeded and the request should be sent again, and with
 * false otherwise.
 */
public interface LoginResendCallback {

    void resendRequest(boolean resend);
}
