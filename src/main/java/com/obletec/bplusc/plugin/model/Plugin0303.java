/*
 * Describes a FONT plugin whose directory must contain a .ttf file before it counts as installed;
 * its version then comes from manifest.xml there. The package-name string, written with Unicode
 * escapes, has to equal the default-font preference exactly for the font to show as USING.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.plugin.PluginType;
import com.melderio.client.dsxs.R;

public class Plugin0303 extends AbsPluginBuilder
{

    @Override
    protected final String getId()
    {
        return "0303";
    }

    @Override
    protected final String getPackageName()
    {
        return "\u7fbf\u521b\u4f18\u5706K Regular";
    }

    @Override
    protected final String getDirectory()
    {
        return "/sdcard/com.melderio.client.dsxs/Fonts/yuan0303/";
    }

    @Override
    protected final String getSize()
    {
        return "4.00M";
    }

    @Override
    protected final int getNameResId()
    {
        return R.string.plug_in_name_0303_yuanti;
    }

    @Override
    protected final PluginType getType()
    {
        return PluginType.FONT;
    }

    @Override
    protected final boolean isSelected()
    {
        return ReaderPreferences.getDefaultFont().equals(getPackageName()) ? true : false;
    }

}
