/*
 * Maps the checked button id in the display settings' format radio group to the ReaderAction
 * stored as that button's tag. It passes that action to
 * DisplayView.settingListener.onFormatSelected when a listener is set.
 */
package com.obletec.bplusc.reader;

import android.widget.RadioGroup;

import com.melderio.client.dsxs.R;

/**
 * 字符格式的点击事件的监听器
 * 
 */
final class FormatRadioListener implements android.widget.RadioGroup.OnCheckedChangeListener
{

	final DisplayView displayView;

	FormatRadioListener(DisplayView displayview)
	{
		displayView = displayview;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int i)
	{
		ReaderAction option = null;
		switch (i)
		{
		// Any other id, including -1 when the group's check is cleared, leaves option null, and
		// that null is still reported.
		default:
			break;

		case R.id.reader_display_setting_format_standard:
			option = (ReaderAction) displayView.standardFormatButton.getTag();
			break;

		case R.id.reader_display_setting_format_compact:
			option = (ReaderAction) displayView.compactFormatButton.getTag();
			break;

		case R.id.reader_display_setting_format_loose:
			option = (ReaderAction) displayView.looseFormatButton.getTag();
			break;
		}
		if (displayView.settingListener != null)
			displayView.settingListener.onFormatSelected(option);
	}
}
