/*
 * Click handler that asks MiniPlayerView to close the player, then dismisses the mini player's
 * dialog, in that order.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.View;

/**
 * 关闭操作监听器.
 * 
 * 
 */
final class MiniPlayerCloseListener implements View.OnClickListener 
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
	MiniPlayerCloseListener(MiniPlayerView miniPlayer) 
	{
		player = miniPlayer;
	}

	@Override
	public void onClick(View view) 
	{
		MiniPlayerView.closePlayer(player);
		player.dialog.dismiss();
	}

}
