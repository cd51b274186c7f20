package com.obletec.bplusc.presenter.nativerequest;

/**
 * DeleteDownloadContent : 删除下载 (DOWNLOAD_DELETE) of the entry under "downloadData".
 */
public final class DeleteDownloadContent extends downloadContent {

    private static final long serialVersionUID = 1L;
}
