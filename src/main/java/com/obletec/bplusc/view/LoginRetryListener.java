/*
 * Acts on the resend choice from the error dialog. On true it re-requests block content if nothing
 * has loaded or a refresh is running; on false it closes a view that has no data.
 */
package com.obletec.bplusc.view;

import com.obletec.bplusc.login.LoginResendCallback;

final class LoginRetryListener implements LoginResendCallback {
    final MoreActionHandler handler;

    LoginRetryListener(MoreActionHandler moreactionhandler) {
        handler = moreactionhandler;
    }

    @Override
    public final void resendRequest(boolean flag) {
        if (flag) {
            if (!handler.view.hasLoadedData || handler.view.isRefreshing)
                handler.view.requestBlockContent();
        } else if (!handler.view.hasLoadedData)
            handler.view.finish();
    }
}
