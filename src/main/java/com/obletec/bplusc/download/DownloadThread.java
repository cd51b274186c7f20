/*
 * Fetches DRM certificates on its own thread for one content id, using either a single key or an
 * array of keys. DrmStorage.fetchCertificate is called with this thread as the progress listener,
 * and the progress it reports is ignored. Results go into a Message's obj, and the content id goes
 * into its Bundle under "CONTENT_ID_TAG".
 */
package com.obletec.bplusc.download;

import android.os.Bundle;
import android.os.Message;

import com.obletec.bplusc.download.listener.ProgressListener;
import com.obletec.bplusc.drm.DrmStorage;
import com.obletec.bplusc.util.StringUtils;

public final class DownloadThread extends Thread implements
		ProgressListener {
	private String[] urls;
	private String contentId;
	private String url;

	public DownloadThread(String aCid, String aSingleKey,
			String aRterUrl) {
		contentId = aCid;
		// The third argument is parsed as a mode, with -1 when it does not parse. Modes 1 and 3
		// fetch by content id, and modes 2 and 6 fetch by the single key. Any other mode leaves
		// url null, so run fetches nothing.
		switch (StringUtils.parseInt(aRterUrl, -1)) {
		case 1:
		case 3:
			url = contentId;break;
		case 2:
		case 6:
			url = aSingleKey;break;
		}
	}

	public DownloadThread(String aCid, String[] aMultiKeys) {
		contentId = aCid;
		urls = aMultiKeys;
	}

	public final void run() {
		Message m = new Message();
		Bundle at = new Bundle();
		at.putString("CONTENT_ID_TAG", contentId);
		// A non-empty single url takes precedence over the key array.
		if (!StringUtils.isEmpty(url)) {
			// 单个url下载
			m.obj = DrmStorage
					.getInstance().fetchCertificate(url, this, true);
		} else if (urls != null) {
			// 多个url下载
			String[] fetchResults = new String[urls.length];
			// Results line up with urls by index, and empty keys leave a null entry.
			for (int j = 0; j < urls.length; j++) {
				if (!StringUtils.isEmpty(urls[j])) {
					fetchResults[j] = DrmStorage.getInstance()
							.fetchCertificate(urls[j], this, true);
				}
			}
			m.obj = fetchResults;
		}
		m.setData(at);
		super.run();
	}

	@Override
	public final void onProgress(int currentPos) {
	}

	public final void destroy() {
	}
}
