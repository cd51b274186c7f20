/*
 * States a download moves through: idle, connecting, then downloading.
 */
package com.obletec.bplusc.reader.listeningbook;

public enum DownloadState {
	/** 空闲状态,没有工作，不占用任何资源 */
	IDLE,
	/** 准备连接网络 */
	CONNECTING_NETWORK,
	/** 正在下载 */
	DOWNLOADING,
	MAX_STATE;
}
