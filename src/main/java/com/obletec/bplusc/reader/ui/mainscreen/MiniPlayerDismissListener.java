/*
 * Click handler that only dismisses the mini player's dialog, leaving playback as it is.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.View;

/**
 * 关闭当前对话框.
 *
 */
final class MiniPlayerDismissListener implements View.OnClickListener 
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
	MiniPlayerDismissListener(MiniPlayerView miniPlayer) 
	{
		player = miniPlayer;
	}

	@Override
	public void onClick(View view)
	{
		player.dialog.dismiss();
	}

}
