package com.obletec.bplusc.reader.listeningbook;

/**
 * Player state enumeration
 */
public enum PlayerState
{
	UNINITIALIZED,		//未初始化
	/**
	 * The listeners shown here assign only PLAYING, PAUSE, ERROR and UNINITIALIZED.
	 */
	BUFFERING,
	PLAYING,			//播放中
	PAUSE,				//暂停播放
	PART_COMPLETE,
	CONTINUE_BUFFERING,
	ERROR,				//错误状态
	MAX_STATE
}
