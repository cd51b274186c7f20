/*
 * Reacts to a login retry for the fascicle list, but only for action code 23 while the list is
 * waiting for login. On success it resets the primary request and requests data again; on failure
 * it finishes the list. Any other code or state does nothing.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.login.LoginResendCallback;

final class LocalBookShelfLoginCallback implements LoginResendCallback {
    final LocalBookShelfFascicleList fascicleList;

    private final int actionCode;

    LocalBookShelfLoginCallback(LocalBookShelfFascicleList fascicleList, int actionCode) {
        super();
        this.fascicleList = fascicleList;
        this.actionCode = actionCode;
    }

    @Override
    public final void resendRequest(boolean isSuccess) {
        if(isSuccess) {
            if(this.actionCode == 23 && this.fascicleList.waitingForLogin) {
                this.fascicleList.primaryRequest.reset();
                this.fascicleList.requestData();
            }
        }
        else if(this.actionCode == 23 && this.fascicleList.waitingForLogin) {
            this.fascicleList.finish();
        }
    }
}
