/*
 * Notified by the TTS notification's receiver when its start or pause broadcast arrives.
 */
package com.obletec.bplusc.reader;

public interface TtsStateListener {
	public void onTtsStart();

	public void onTtsPause();
}
