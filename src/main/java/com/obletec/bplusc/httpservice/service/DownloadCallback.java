/*
 * Implements the DownloadListener status and result callbacks for a DownloadContentService,
 * keeping a reference to the service given at construction.
 */
package com.obletec.bplusc.httpservice.service;

import com.obletec.bplusc.download.listener.DownloadListener;

final class DownloadCallback implements DownloadListener {

    final DownloadContentService service;

    DownloadCallback(DownloadContentService downloadContentService) {
        this.service = downloadContentService;
    }

    @Override
    public final void onStatusChanged(int downloadId, int status, String path) {

    }

    @Override
    public final void onResult(Object result, int what) {

    }
}
