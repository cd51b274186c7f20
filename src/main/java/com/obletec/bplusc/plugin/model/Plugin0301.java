/*
 * Describes a FONT plugin stored in a fixed external-storage directory: it is installed once that
 * directory holds a .ttf file, and its version is read from manifest.xml there. Its package-name
 * string must equal the default-font preference exactly for isSelected to report the font as in
 * use.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.plugin.PluginType;
import com.melderio.client.dsxs.R;

public class Plugin0301 extends AbsPluginBuilder
{

    @Override
    protected final String getId()
    {
        return "0301";
    }

    @Override
    protected final String getPackageName()
    {
        return "汉仪书宋二K Regular";
    }

    @Override
    protected final String getDirectory()
    {
        return "/sdcard/com.melderio.client.dsxs/Fonts/song0301/";
    }

    @Override
    protected final String getSize()
    {
        return "6.69M";
    }

    @Override
    protected final int getNameResId()
    {
        return R.string.plug_in_name_0301_song;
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
