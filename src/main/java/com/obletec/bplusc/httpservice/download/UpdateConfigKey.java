package com.obletec.bplusc.httpservice.download;

/**
 * Keys of the progress file kept while the application update is downloaded.
 */
enum UpdateConfigKey {
    UPDATE_FILE_DOWNLOAD_SIZE,
    UPDATE_FILE_TOTAL_SIZE
}
