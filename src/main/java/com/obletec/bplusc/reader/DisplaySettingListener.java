package com.obletec.bplusc.reader;

/**
 * Receives the DisplayOption taken from a control's tag; null can arrive from the radio listeners.
 */
public interface DisplaySettingListener
{
	void onFormatSelected(DisplayOption format);

	void onPageModeSelected(DisplayOption pageMode);
}
