/*
 * Callback interface with one no-argument method, onComplete, returning nothing.
 */
package com.obletec.bplusc.bookshelf;

public interface OnCompleteListener {

	public void onComplete();
}
