package com.obletec.bplusc.downloadmanager;

/**
 * 下载管理页面的下载列表切换标识
 */
enum DMViewMode {
    /**
     * 下载列表
     */
    START_VIEW,
    /**
     * 下载完成列表
     */
    COMPLETED_VIEW;
}
