/*
 * Receives a request's result code and action from CallbackHandler.
 */
package com.obletec.bplusc.gexin;

public interface ResultCallback {
    void onResult(int resultCode, int action);
}
