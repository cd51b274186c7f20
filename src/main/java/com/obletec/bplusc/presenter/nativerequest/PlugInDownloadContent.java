package com.obletec.bplusc.presenter.nativerequest;

/**
 * PlugInDownloadContent : 下载插件 (DOWNLOAD_PLUGIN, DOWNLOAD_PLUGIN_PAUSE, DOWNLOAD_PLUGIN_ALL_PAUSE,
 * DOWNLOAD_PLUGIN_DELETE). The plugin queue takes the entry under "downloadData", the file from
 * "url" and the file extension from "file_suffix" (the custom suffix).
 */
public final class PlugInDownloadContent extends downloadContent {

    private static final long serialVersionUID = 1L;
}
