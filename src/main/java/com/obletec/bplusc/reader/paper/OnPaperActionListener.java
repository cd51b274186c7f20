package com.obletec.bplusc.reader.paper;

/**
 * Action listener
 * 
 */
public interface OnPaperActionListener {
	/**
	 * On action
	 * 
	 * @param action
	 *            How action happen
	 */
	void onAction(ReaderAction action);
}
