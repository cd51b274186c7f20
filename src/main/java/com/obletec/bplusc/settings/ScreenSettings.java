/*
 * Static helpers that read and write the system screen-off timeout and brightness through
 * Settings.System. One helper sets brightness for a single activity window only.
 */
package com.obletec.bplusc.settings;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 用于获取和设置系统屏幕亮度及超时时间
 *
 */
public final class ScreenSettings {

	/**
	 * 获取屏幕超时时间
	 */
	public static int getScreenOffTimeout(Context context) {
		// Any exception is printed and 0 is returned, which callers cannot tell apart from a real
		// timeout of 0.
		int time = 0;
		try {
			time = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public static void setScreenOffTimeout(Context context, int timeout) {
	    try {
	        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	public static int getSystemBrightness(Activity activity)
	{
		// 255 is the fallback when the brightness setting is not found.
		int value = 255;
		try
		{
			value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		}
		catch (Settings.SettingNotFoundException e)
		{
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 设置当前窗口亮度
	 *
	 * @param activity
	 * @param brightness
	 */
	public static void setWindowBrightness(Activity activity, int brightness) {
		// Values below 30 are raised to 30 before scaling to the window's 0..1 range. For example,
		// 10 becomes 30/255 ≈ 0.118, and 255 becomes 1.0.
		if (Math.round(brightness) < 30)
		{
			brightness = 30;
		}

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness =   brightness / 255.0f;
        activity.getWindow().setAttributes(lp);
	}

	public static void setSystemBrightness(Context context, int brightness)
	{
		// Unlike setScreenOffTimeout, this method catches no exceptions, so any failure reaches
		// the caller.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
	}
}
