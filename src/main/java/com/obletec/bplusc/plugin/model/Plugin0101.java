/*
 * Describes a SKIN plugin with a fixed id and package name. It has no directory, so its installed
 * flag and version come only from AbsPluginBuilder's scan of installed packages. It counts as
 * selected when the skin-mode preference equals its package name.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.plugin.PluginType;
import com.melderio.client.dsxs.R;

/** 
 * 【作用描述】夜间模式
 */
public class Plugin0101 extends AbsPluginBuilder
{

    @Override
    protected final String getId()
    {
        return "0101";
    }

    @Override
    protected final String getPackageName()
    {
        return "com.renvilia.reader.skin.night";
    }

    @Override
    protected final String getDirectory()
    {
        // Null is acceptable because the SKIN check never reads the directory.
        return null;
    }

    @Override
    protected final String getSize()
    {
        return "0.84M";
    }

    @Override
    protected final int getNameResId()
    {
        return R.string.skin_manage_name_night;
    }

    @Override
    protected final PluginType getType()
    {
        return PluginType.SKIN;
    }

    @Override
    protected final boolean isSelected()
    {
        return ReaderPreferences.getSkinMode().equals(getPackageName());
    }

}
