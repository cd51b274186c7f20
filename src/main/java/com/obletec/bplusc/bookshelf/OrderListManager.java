package com.obletec.bplusc.bookshelf;

import android.content.Context;

/**
 * 订购辅助类: keeps the context of the shelf that created it.
 */
final class OrderListManager {
    private final Context context;

    OrderListManager(Context context) {
        this.context = context;
    }
}
