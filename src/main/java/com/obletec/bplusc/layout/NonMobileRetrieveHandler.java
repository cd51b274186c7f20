/*
 * Passes the result of the non-mobile password retrieval request to its screen. arg1 becomes the
 * code string, so 0 gives "0", and obj is cast to the ResponseDocument holding the reply.
 */
package com.obletec.bplusc.layout;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.xml.ResponseDocument;

final class NonMobileRetrieveHandler extends Handler {

    final NonMobileUserRetrievePassword password;

    NonMobileRetrieveHandler(NonMobileUserRetrievePassword nonMobileUserRetrievePassword) {
        this.password = nonMobileUserRetrievePassword;
    }

    @Override
    public final void handleMessage(Message message) {
        this.password.handleResult(String.valueOf(message.arg1), (ResponseDocument) message.obj);
        super.handleMessage(message);
    }
}
