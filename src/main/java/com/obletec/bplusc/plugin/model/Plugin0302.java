/*
 * Describes a FONT plugin in its own external-storage directory, installed when a .ttf file is
 * present there and versioned from that directory's manifest.xml. isSelected compares the
 * default-font preference with the package-name string, so that string must match the stored
 * preference character for character.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.plugin.PluginType;
import com.melderio.client.dsxs.R;

public class Plugin0302 extends AbsPluginBuilder
{

    @Override
    protected final String getId()
    {
        return "0302";
    }

    @Override
    protected final String getPackageName()
    {
        return "汉仪楷体K Regular";
    }

    @Override
    protected final String getDirectory()
    {
        return "/sdcard/com.melderio.client.dsxs/Fonts/kai0302/";
    }

    @Override
    protected final String getSize()
    {
        return "9.32M";
    }

    @Override
    protected final int getNameResId()
    {
        return R.string.plug_in_name_0302_kaiti;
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
