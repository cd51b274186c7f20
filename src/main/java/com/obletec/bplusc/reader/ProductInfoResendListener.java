/*
 * Reloads the content product info in ChapterProductInfo when the login flow asks for a resend; a
 * false flag does nothing.
 */
package com.obletec.bplusc.reader;

import com.obletec.bplusc.login.LoginResendCallback;

final class ProductInfoResendListener implements LoginResendCallback {

    final ChapterProductInfo productInfo;
    
    ProductInfoResendListener(ChapterProductInfo info) {
        productInfo = info;
    }

    @Override
    public final void resendRequest(boolean isReSend) {
        if (isReSend) {
            productInfo.loadContentProductInfo();
        }
    }
}
