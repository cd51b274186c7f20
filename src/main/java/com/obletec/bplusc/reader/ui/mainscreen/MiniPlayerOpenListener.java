package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;

/**
 * 代表迷你播放窗口监听器
 *
 */
final class MiniPlayerOpenListener implements View.OnClickListener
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
	MiniPlayerOpenListener(MiniPlayerView miniPlayer) 
	{
		player = miniPlayer;
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(player.context, ListeningBookActivity.class);

        // Clicking does nothing while the shared player has no content info, so no screen is
        // opened for an empty player.
        if (MiniPlayerView.getPlayer().getContentInfo() != null) 
        {
        	intent.putExtra("CONTENT_ID_TAG", MiniPlayerView.getPlayer().getContentInfo().getFileSize());
        	intent.putExtra("CHAPTER_ID_TAG", MiniPlayerView.getPlayer().getContentInfo().getFileName());
        	intent.putExtra("CHAPTER_NAME_TAG", MiniPlayerView.getPlayer().getContentInfo().getFilePath());
        	intent.putExtra("BOOKNAME_TAG", MiniPlayerView.getPlayer().getContentInfo().getBookName());
        	intent.putExtra("BIG_LOGO_TAG", MiniPlayerView.getPlayer().getContentInfo().getCoverUrl());
        	// Both flags are always true on this path, so the opened screen can always tell it was
        	// started from the mini player.
        	intent.putExtra("RECENTLYREAD_FLAG", true);
        	intent.putExtra("PAGE_ID_TAG", MiniPlayerView.getPlayer().getContentInfo().getSummary());
        	intent.putExtra("BLOCK_ID_TAG", MiniPlayerView.getPlayer().getContentInfo().getPublisher());
        	intent.putExtra("MINIVIEWVIEW_FLAG", true);
            player.context.startActivity(intent);
        }
	}

}
