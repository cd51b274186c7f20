package com.obletec.bplusc.bookshelf;

/**
 * 备份任务执行过程中使用本来书架中的数据
 *
 */
enum SyncMode {
    /**
     * ONLINE results go to access$400. DOWNLOAD results go to access$700 and advance
     * downloadOffset.
     */
    ONLINE,
    DOWNLOAD
}
