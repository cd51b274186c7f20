/*
 * A single-method callback interface; implementers receive onFinish, which takes no arguments.
 */
package com.obletec.bplusc.bookshelf;

public interface InitCallback {
	void onFinish();
}
