package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.plugin.PluginState;
import com.obletec.bplusc.plugin.PluginType;

/**
 * One plugin as the screens show it: filled locally by AbsPluginBuilder, or from the server's
 * plugin list by PluginInfoParser. The item views carry it as their tag.
 */
public class PluginInfoData
{
    /**
     * Plugin id, e.g. "0101"; its first two digits give the kind (01 skin, 02 add-on, 03 font,
     * 04 TTS voice).
     */
    public String id;

    public String name;

    public int nameResId;

    public int iconResId;

    public int pluginIconResId;

    /**
     * Download url.
     */
    public String url;

    /**
     * Installed version, or the server's version in a list entry.
     */
    public String version;

    public int versionCode;

    /**
     * Newer version known from the server's list.
     */
    public String latestVersion;

    public String updateMessage;

    public PluginType type;

    public PluginState state;

    public boolean installed;

    public boolean inUse;

    /**
     * Size shown to the user, e.g. "2.84M".
     */
    public String size;

    /**
     * Download progress as kept in the download config: total and downloaded size.
     */
    public String totalSize;

    public String downloadSize;

    /**
     * Directory the plugin is installed into.
     */
    public String path;

    /**
     * Downloaded file (zip or apk).
     */
    public String localPath;

    public String packageName;
}
