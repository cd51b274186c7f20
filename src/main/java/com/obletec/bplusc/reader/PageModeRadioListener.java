/*
 * Maps the checked id in the page-mode radio group to the smooth, simulate or translate button's
 * ReaderAction tag. It reports that action through onPageModeSelected, the same callback
 * DisplayOptionClickListener uses.
 */
package com.obletec.bplusc.reader;

import android.widget.RadioGroup;

import com.melderio.client.dsxs.R;

/**
 * 翻页方式的点击事件的监听器
 * 
 */
final class PageModeRadioListener implements android.widget.RadioGroup.OnCheckedChangeListener
{

	final DisplayView displayView;

	PageModeRadioListener(DisplayView displayview)
	{
		displayView = displayview;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int i)
	{
		ReaderAction option = null;
		switch (i)
		{
		// An unmatched id, such as -1 after the group's check is cleared, sends null to
		// onPageModeSelected.
		default:
			break;

		case R.id.reader_display_setting_pagemode_smooth:
			option = (ReaderAction) displayView.smoothPageModeButton.getTag();
			break;

		case R.id.reader_display_setting_pagemode_simulate:
			option = (ReaderAction) displayView.simulatePageModeButton.getTag();
			break;

		case R.id.reader_display_setting_pagemode_translate:
			option = (ReaderAction) displayView.translatePageModeButton.getTag();
			break;
		}
		if (displayView.settingListener != null)
			displayView.settingListener.onPageModeSelected(option);
	}
}
