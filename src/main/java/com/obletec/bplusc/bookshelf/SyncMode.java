package com.obletec.bplusc.bookshelf;

/**
 * 备份任务执行过程中使用本来书架中的数据
 *
 */
enum SyncMode {
    /**
     * ONLINE results go to handleOnlineSyncResponse. DOWNLOAD results go to
     * handleDownloadSyncResponse and advance downloadOffset.
     */
    ONLINE,
    DOWNLOAD
}
