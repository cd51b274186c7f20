package com.obletec.bplusc.presenter.nativerequest;

/**
 * PauseDownloadContent : 暂停下载 (DOWNLOAD_PAUSE, DOWNLOAD_ALL_PAUSE). Handed to the download service
 * like downloadContent, with the entry under "downloadData".
 */
public final class PauseDownloadContent extends downloadContent {

    private static final long serialVersionUID = 1L;
}
