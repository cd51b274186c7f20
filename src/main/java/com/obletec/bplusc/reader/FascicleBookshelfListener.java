/*
 * SubscribeCallback that holds a FascicleList; it overrides nothing here, so it adds no behavior
 * of its own.
 */
package com.obletec.bplusc.reader;

import com.obletec.bplusc.bookshelf.SubscribeCallback;

final class FascicleBookshelfListener implements SubscribeCallback {
    final FascicleList cntrl;

    FascicleBookshelfListener(final FascicleList cntrl) {
        this.cntrl = cntrl;
    }
}
