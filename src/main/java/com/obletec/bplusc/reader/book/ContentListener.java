/*
 * Pair of callbacks: one signals a reset, the other delivers loaded content as a ShareAction.
 */
package com.obletec.bplusc.reader.book;

public interface ContentListener {
	
	void onReset();
	
	void onContentLoaded(ShareAction action);
}
