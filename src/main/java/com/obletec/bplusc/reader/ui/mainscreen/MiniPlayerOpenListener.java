/*
 * Click handler that opens ListeningBookActivity for whatever MiniPlayerView.getPlayer reports as
 * the current content, passing that content's fields as intent extras.
 */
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

        // No activity starts when there is no current content, so the click then does nothing.
        // Each key is a fixed string paired with the getter on its own line; the pairing follows
        // the code, not the key names.
        if (MiniPlayerView.getPlayer().getCurrentContent() != null) 
        {
        	intent.putExtra("CONTENT_ID_TAG", MiniPlayerView.getPlayer().getCurrentContent().getCategory());
        	intent.putExtra("CHAPTER_ID_TAG", MiniPlayerView.getPlayer().getCurrentContent().getFileName());
        	intent.putExtra("CHAPTER_NAME_TAG", MiniPlayerView.getPlayer().getCurrentContent().getFilePath());
        	intent.putExtra("BOOKNAME_TAG", MiniPlayerView.getPlayer().getCurrentContent().getBookName());
        	intent.putExtra("BIG_LOGO_TAG", MiniPlayerView.getPlayer().getCurrentContent().getCoverUrl());
        	intent.putExtra("RECENTLYREAD_FLAG", true);
        	intent.putExtra("PAGE_ID_TAG", MiniPlayerView.getPlayer().getCurrentContent().getSummary());
        	intent.putExtra("BLOCK_ID_TAG", MiniPlayerView.getPlayer().getCurrentContent().getPublisher());
        	intent.putExtra("MINIVIEWVIEW_FLAG", true);
            player.context.startActivity(intent);
        }
	}

}
