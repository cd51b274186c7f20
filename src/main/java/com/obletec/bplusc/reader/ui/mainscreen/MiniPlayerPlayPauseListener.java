/*
 * Click handler that toggles the player engine between play and pause, or starts the current
 * content through ListeningBookManager when no engine player exists yet.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.View;

import com.obletec.bplusc.reader.listeningbook.ListeningBookManager;

/**
 * 播放/暂停操作监听器.
 * 
 *
 */
final class MiniPlayerPlayPauseListener implements View.OnClickListener 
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
	MiniPlayerPlayPauseListener(MiniPlayerView miniPlayer) 
	{
		player = miniPlayer;
	}

	@Override
	public void onClick(View v) 
	{
		// Toggling is used only if an online or a local player object exists; otherwise there is
		// nothing to pause or resume.
		if (MiniPlayerView.getPlayer().getPlayerEngine().getOnlinePlayer() != null
                        || MiniPlayerView.getPlayer().getPlayerEngine().getLocalPlayer() != null)
    	{
            if (MiniPlayerView.getPlayer().getPlayerEngine().isPlaying()) 
            {
                MiniPlayerView.getPlayer().getPlayerEngine().pause();
            } 
            else 
            {
                MiniPlayerView.getPlayer().getPlayerEngine().play();
            }
        } 
    	else if (MiniPlayerView.getPlayer().getCurrentContent() != null) 
        {
            // Starts the current content at the file name it carries.
            ListeningBookManager.getInstance().playContent(MiniPlayerView.getPlayer().getCurrentContent(), MiniPlayerView.getPlayer().getCurrentContent().getFileName());
        }
	}

}
