/*
 * Describes an APK_PLUG_IN plugin found by its package name among installed apps, which also
 * supply its versionName and versionCode. Its directory is null because that check ignores it.
 * isSelected always returns true, so once installed the plugin is reported as USING rather than
 * CAN_USE.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.plugin.PluginType;
import com.melderio.client.dsxs.R;

public class Plugin0204 extends AbsPluginBuilder
{

    @Override
    protected final String getId()
    {
        return "0204";
    }

    @Override
    protected final String getPackageName()
    {
        return "com.renvilia.reader.office";
    }

    @Override
    protected final String getDirectory()
    {
        return null;
    }

    @Override
    protected final String getSize()
    {
        return "5.96M";
    }

    @Override
    protected final int getIconResId()
    {
        return R.drawable.icon;
    }

    @Override
    protected final int getNameResId()
    {
        return R.string.plug_in_name_office;
    }

    @Override
    protected final PluginType getType()
    {
        return PluginType.APK_PLUG_IN;
    }

    @Override
    protected final boolean isSelected()
    {
        return true;
    }

}
