package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getBookCart4Guest : asks for the contents of a guest's local cart. The caller gives the whole
 * body under "content" (CartItem.buildGetBookCartRequest).
 */
public class getBookCart4Guest extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = params.getString("content");
    }
}
