/*
 * Describes a ZIP_PLUG_IN plugin in a fixed external-storage directory: any file present marks it
 * installed, and the version is read from manifest.xml there. It is selected when the TTS
 * voice-type preference is 1. Plugin0401 checks for 0, so the two are never USING together.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.plugin.PluginType;
import com.melderio.client.dsxs.R;

public class Plugin0402 extends AbsPluginBuilder
{

    @Override
    protected final String getId()
    {
        return "0402";
    }

    @Override
    protected final String getPackageName()
    {
        return "";
    }

    @Override
    protected final String getDirectory()
    {
        return "/sdcard/com.melderio.client.dsxs/TTS/female/";
    }

    @Override
    protected final String getSize()
    {
        return "4.22M";
    }

    @Override
    protected final int getNameResId()
    {
        return R.string.plug_in_name_0402_female;
    }

    @Override
    protected final PluginType getType()
    {
        return PluginType.ZIP_PLUG_IN;
    }

    @Override
    protected final boolean isSelected()
    {
        return ReaderPreferences.getTtsVoiceType() == 1;
    }

}
