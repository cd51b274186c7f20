/*
 * Click handler that stops playback for the given MiniPlayerView, and ignores the click when
 * MiniPlayerView.getPlayer returns null.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.View;

/**
 * 用来停止听书播放的监听器.
 * 
 *
 */
final class MiniPlayerActionListener implements View.OnClickListener 
{

	/**
	 * 迷你播放窗口
	 */
	final MiniPlayerView player;
	
	/**
	 * 构造器.
	 * 
	 * @param miniPlayerView 迷你播放窗
	 */
	MiniPlayerActionListener(MiniPlayerView miniPlayerView) 
	{
		player = miniPlayerView;
	}

	@Override
	public void onClick(View v) 
	{
		if (MiniPlayerView.getPlayer() != null)
		{
			MiniPlayerView.stopPlayback(player);
		}
	}

}
