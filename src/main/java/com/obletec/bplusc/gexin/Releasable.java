package com.obletec.bplusc.gexin;

/**
 * A view that holds resources (receivers, bitmaps) to give back when it is thrown away.
 */
public interface Releasable {
    void destroy();
}
