/*
 * Applies the reader's brightness and font buttons. Each action first reloads the saved
 * brightness, so the stored preference, not the in-memory field, is the starting value. It then
 * adjusts brightness or font level within fixed bounds and applies the result. Preferences are
 * committed after every action, including font changes and unknown actions.
 */
package com.obletec.bplusc.reader.paper;

import android.view.WindowManager;

import com.obletec.bplusc.config.ReaderPreferences;

/**
 * 处理夜间设置和字体设置的动作监听器
 */
final class ReaderSettingsListener implements OnPaperActionListener {
	final MnPaperReader reader;
	
	ReaderSettingsListener(MnPaperReader reader) {
		this.reader = reader;
	}

	@Override
	public final void onAction(final ReaderAction action) {
		// 获取设置的亮度值作为当前状态值
		this.reader.brightness = ReaderPreferences.getNightSetting();

		WindowManager.LayoutParams params = this.reader.getWindow().getAttributes();
		switch (action) {
		case LIGHT_UP:
			// 点击升高亮度按钮
			this.reader.brightness = Math.min(30 + this.reader.brightness, 255);
			this.reader.refreshBrightness();

			params.screenBrightness = (this.reader.brightness / 255.0F);
			this.reader.getWindow().setAttributes(params);
			// 保存亮度值为下次使用
			ReaderPreferences.setNightSetting(this.reader.brightness);
			break;
		case LIGHT_DOWN:
			// 点击降低亮度按钮
			this.reader.brightness = Math.max(this.reader.brightness - 30, 30);
			this.reader.refreshBrightness();

			params.screenBrightness = (this.reader.brightness / 255.0F);
			this.reader.getWindow().setAttributes(params); 
			// 保存亮度值为下次使用
			ReaderPreferences.setNightSetting(this.reader.brightness);
			break;
		case FONT_INCREASE:
			// Font level stays within 1 to 5; applyFontLevel turns the new level into the
			// on-screen size.
			this.reader.fontLevel = Math.min(1 + this.reader.fontLevel, 5);
			this.reader.applyFontLevel();
			break;
		case FONT_DECREASE:
			this.reader.fontLevel = Math.max(this.reader.fontLevel - 1, 1);
			this.reader.applyFontLevel();
			break;
		default:
			break;
		}
		ReaderPreferences.commit();
	}
}
