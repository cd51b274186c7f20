package com.obletec.bplusc.settings;

import android.content.Context;
import android.provider.Settings;

/**
 * Writes settings that belong to the system rather than to the reader's preferences.
 */
final class SettingsHelper
{
    /**
     * Sets the system screen-off timeout in milliseconds. Without the permission to write system
     * settings the value stays as it was.
     */
    static void saveScreenOffTimeout(Context context, int timeout)
    {
        try
        {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
    }
}
