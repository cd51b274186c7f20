/*
 * Click handler that stops playback through MiniPlayerView and then dismisses the mini player's
 * dialog, without first checking for a null player.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.View;

/**
 * 停止播放并且关闭当前对话框.
 * 
 * 
 */
final class MiniPlayerStopDismissListener implements View.OnClickListener 
{

	/**
	 * 迷你播放窗口
	 */
	final MiniPlayerView player;
	
	/**
	 * 构造器.
	 * 
	 * @param miniPlayer 迷你播放窗
	 */
	MiniPlayerStopDismissListener(MiniPlayerView miniPlayer) 
	{
		player = miniPlayer;
	}

	@Override
	public void onClick(View v) 
	{
		MiniPlayerView.stopPlayback(player);
		player.dialog.dismiss();
	}

}
