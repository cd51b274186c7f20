package com.obletec.bplusc.presenter.nativerequest;

/**
 * ImageDownloadContent : 下载图片 (DOWNLOAD_IMAGE_HTTP). The request URL is the image's "url"; the
 * image queue serves it from the image cache when the file is already there.
 */
public final class ImageDownloadContent extends downloadContent {

    private static final long serialVersionUID = 1L;
}
