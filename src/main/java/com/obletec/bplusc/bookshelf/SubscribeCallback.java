/*
 * Marker interface that declares no methods or constants.
 */
package com.obletec.bplusc.bookshelf;

public interface SubscribeCallback {
}
