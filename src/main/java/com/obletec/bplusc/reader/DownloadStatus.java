package com.obletec.bplusc.reader;

/**
 * 下载状态类
 */
public enum DownloadStatus
{
	/**
	 * Also used after a download is cancelled.
	 */
	STATUS_NONE, // 还没开始下载、已取消下载状态
	STATUS_COMPLETED, // 下载完成状态
	STATUS_DOWNLOADING, // 正在下载状态
	STATUS_PAUSE; // 下载被暂停状态
    
}
