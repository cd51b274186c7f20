package com.obletec.bplusc.presenter.nativerequest;

/**
 * UpdateDownloadContent : 下载客户端升级包 (DOWNLOAD_UPDATE) from "url".
 */
public final class UpdateDownloadContent extends downloadContent {

    private static final long serialVersionUID = 1L;
}
