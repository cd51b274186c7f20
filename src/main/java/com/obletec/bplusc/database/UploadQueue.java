package com.obletec.bplusc.database;

import java.util.List;

/**
 * The guest cart items still waiting to be sent to the server once the user logs in.
 */
public final class UploadQueue {

    private UploadQueue() {
    }

    /**
     * Returns the items of the guest cart, or null if the cart storage cannot be read.
     */
    public static List getPendingItems() {
        return CartItem.getCartItems();
    }
}
