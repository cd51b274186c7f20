/*
 * Describes a ZIP_PLUG_IN plugin unpacked into a fixed external-storage directory: any file there
 * makes it installed, and manifest.xml supplies its version. It is selected when the TTS
 * voice-type preference is 0. Plugin0402 checks for 1, so at most one of the two reports USING.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.plugin.PluginType;
import com.melderio.client.dsxs.R;

public class Plugin0401 extends AbsPluginBuilder
{

    @Override
    protected final String getId()
    {
        return "0401";
    }

    @Override
    protected final String getPackageName()
    {
        return "";
    }

    @Override
    protected final String getDirectory()
    {
        return "/sdcard/com.melderio.client.dsxs/TTS/male/";
    }

    @Override
    protected final String getSize()
    {
        return "3.36M";
    }

    @Override
    protected final int getNameResId()
    {
        return R.string.plug_in_name_0401_male;
    }

    @Override
    protected final PluginType getType()
    {
        return PluginType.ZIP_PLUG_IN;
    }

    @Override
    protected final boolean isSelected()
    {
        return ReaderPreferences.getTtsVoiceType() == 0;
    }

}
