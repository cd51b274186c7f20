package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.database.CartItem;

/**
 * addToCartInBatch : uploads the guest's local cart to the user's cart. The body is the caller's
 * "content"; without it, the one CartItem.buildAddToCartInBatchRequest builds from the local cart.
 */
public class addToCartInBatch extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = params.getString("content");
        if (xmlParam == null) {
            xmlParam = CartItem.buildAddToCartInBatchRequest(CartItem.getCartItems());
        }
    }
}
