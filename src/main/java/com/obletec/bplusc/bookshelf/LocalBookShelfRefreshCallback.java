/*
 * After a login retry, resends whichever of the fascicle list's primary and secondary requests are
 * still pending. The isSuccess flag is ignored, so the requests are resent even when login failed.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.login.LoginResendCallback;

final class LocalBookShelfRefreshCallback implements LoginResendCallback {
    final LocalBookShelfFascicleList fascicleList;

    LocalBookShelfRefreshCallback(LocalBookShelfFascicleList fascicleList) {
        super();
        this.fascicleList = fascicleList;
    }

    @Override
    public final void resendRequest(boolean isSuccess) {
        if(this.fascicleList.primaryRequest != null && this.fascicleList.primaryRequest.isPending()) {
            this.fascicleList.primaryRequest.resend();
        }

        if(this.fascicleList.secondaryRequest != null && this.fascicleList.secondaryRequest.isPending()) {
            this.fascicleList.secondaryRequest.resend();
        }
    }
}
