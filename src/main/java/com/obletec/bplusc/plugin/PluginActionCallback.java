package com.obletec.bplusc.plugin;

/**
 * Implemented by the plugin screens that show PluginDeleteDialog. which is the dialog's message
 * type: 1 deletes the downloaded setup file, 2 removes the installed plugin.
 */
public interface PluginActionCallback
{
    void onAction(int which);
}
