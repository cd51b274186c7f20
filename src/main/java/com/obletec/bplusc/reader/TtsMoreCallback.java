/*
 * Receives the ReaderAction of TTS option views when they are selected or checked.
 */
package com.obletec.bplusc.reader;

public interface TtsMoreCallback {
	void onItemSelected(ReaderAction action);
	void onItemChecked(ReaderAction action);
}
