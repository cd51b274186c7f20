/*
 * Describes a ZIP_PLUG_IN plugin kept in a fixed app-private directory: any file there makes it
 * installed, and its manifest.xml supplies the version. isSelected always returns true, so an
 * installed copy is always USING. The null package name is only copied into the result and never
 * compared.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.plugin.PluginType;
import com.melderio.client.dsxs.R;

public class Plugin0202 extends AbsPluginBuilder
{

    @Override
    protected final String getId()
    {
        return "0202";
    }

    @Override
    protected final String getPackageName()
    {
        return null;
    }

    @Override
    protected final String getDirectory()
    {
        return "/data/data/com.melderio.client.dsxs/Plugins/video/";
    }

    @Override
    protected final String getSize()
    {
        return "0.84M";
    }

    @Override
    protected final int getIconResId()
    {
        return R.drawable.icon;
    }

    @Override
    protected final int getNameResId()
    {
        return R.string.plug_in_name_video;
    }

    @Override
    protected final PluginType getType()
    {
        return PluginType.ZIP_PLUG_IN;
    }

    @Override
    protected final boolean isSelected()
    {
        return true;
    }

}
