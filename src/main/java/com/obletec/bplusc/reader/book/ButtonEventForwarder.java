/*
 * Forwards each toolbar display-setting callback to the matching handler on the BookReader it was
 * built with. Only taps do extra work.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.DisplaySettingCallback;
import com.obletec.bplusc.reader.ReaderAction;

/**
 * @ClassName: ButtonEventForwarder
 * @Description:  //阅读工具条切换按钮等状态监听
 */
final class ButtonEventForwarder implements DisplaySettingCallback {
	
	ButtonEventForwarder(BookReader reader) {
		this.reader = reader;
	}
	
	@Override
	public final void onItemSelected(ReaderAction action) {
		reader.handleItemSelected(action);
	}
	
	@Override
	public final void onItemAction(ReaderAction action) {
		reader.handleItemAction(action);
	}
	
	@Override
	public final void onFormatChanged(ReaderAction action) {
		reader.handleFormatChanged(action);
	}
	
	@Override
	public final void onPageModeChanged(ReaderAction action) {
		reader.handlePageModeChanged(action);
	}
	
	@Override
	public final void onItemTapped(ReaderAction action) {
		reader.handleItemTapped(action);
		// After the tap is handled, night mode is reapplied through applyNightMode when the
		// night-theme preference is on.
		if (ReaderPreferences.isNightTheme()) {
			BookReader.applyNightMode(reader, false);
		}
	}
	
	@Override
	public final void onFontChanged(ReaderAction action) {
		reader.handleFontChanged(action);
	}
	final BookReader reader;
}
