/*
 * Describes a ZIP_PLUG_IN plugin whose files live in a fixed app-private directory.
 * AbsPluginBuilder treats any file there as installed and reads the version from manifest.xml in
 * it. Because isSelected returns true, an installed copy is always reported as USING, and the null
 * package name is never compared.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.plugin.PluginType;
import com.melderio.client.dsxs.R;

public class Plugin0203 extends AbsPluginBuilder
{

    @Override
    protected final String getId()
    {
        return "0203";
    }

    @Override
    protected final String getPackageName()
    {
        return null;
    }

    @Override
    protected final String getDirectory()
    {
        return "/data/data/com.melderio.client.dsxs/Plugins/pdf/";
    }

    @Override
    protected final String getSize()
    {
        return "2.84M";
    }

    @Override
    protected final int getIconResId()
    {
        return R.drawable.icon;
    }

    @Override
    protected final int getNameResId()
    {
        return R.string.plug_in_name_pdf;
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
