package com.obletec.bplusc.reader;

/**
 * Receives the ReaderAction taken from a control's tag; null can arrive from the radio listeners.
 */
public interface DisplaySettingListener
{
	void onFormatSelected(ReaderAction format);

	void onPageModeSelected(ReaderAction pageMode);
}
