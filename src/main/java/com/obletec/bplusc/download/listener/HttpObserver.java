package com.obletec.bplusc.download.listener;

import com.obletec.bplusc.drm.net.PluginOptionsDialog;

/**
 * Receives the answer of a DRM request sent through DrmNetworkClient.
 */
public interface HttpObserver {
	void onResponse(PluginOptionsDialog response);
}
