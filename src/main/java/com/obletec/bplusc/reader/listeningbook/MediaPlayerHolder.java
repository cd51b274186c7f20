/*
 * Wraps one MediaPlayer for local audio files and tracks whether it is prepared. play() resets the
 * player, attaches the buffering, completion, error and prepared listeners, opens the file and
 * prepares it synchronously. The listeners report back through the Handler given to setHandler and
 * through the owning ListeningBook's broadcasts. The prepared flag gates isPlaying and stop, and
 * ListeningBook checks it before start, pause, seek and position queries. setHandler must come
 * before play, or completion and prepared events reach no handler.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.Toast;

import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * mediaplayer for the listening book
 */
final class MediaPlayerHolder {	
 
	/**
	 * Created in the constructor; play and stop reset it between tracks.
	 */
	MediaPlayer mediaPlayer = null;
	/**
	 * Set once prepare() returns or the prepared callback fires; cleared by stop and
	 * clearPrepared.
	 */
	boolean prepared = false; 
	/**
	 * Target of messages 0, 1 and 2 from the listeners; while it is null, those events are
	 * dropped.
	 */
	Handler handler;
	final ListeningBook owner;
	
	MediaPlayer.OnBufferingUpdateListener bufferingListener;

	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnErrorListener errorListener;
	MediaPlayer.OnPreparedListener preparedListener;
	
	/**
	 * 构造函数，初始化MediaPlayer的操作
	 */
	public MediaPlayerHolder(ListeningBook book, Context context) {
		// The listeners are kept here and attached to the MediaPlayer on every play().
		bufferingListener = new BufferingListener(this);
		completionListener = new CompletionListener(this);
		errorListener = new ErrorListener(this);
		preparedListener = new PreparedListener(this);
		
		owner = book;	
		mediaPlayer = new MediaPlayer();
		// A partial wake lock keeps the CPU running during playback with the screen off.
		mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
		// The book's context is set here; its broadcasts and the toasts below depend on it.
		book.context = context;
	}
	public final long seekTo(long whereto){
		if (mediaPlayer != null){
			// MediaPlayer takes an int, so the long is narrowed. The return value is the requested
			// position, not the one reached.
			mediaPlayer.seekTo((int)whereto);
		}
		return whereto;
	}
	/**
	 * 设置与播放器相关联的handler句柄，用于发送各类型的消息和接收来自MediaPlayer的消息
	 * @param handler - 消息处理句柄
	 */
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 播放指定的音频文件
	 * @param movfile - 音频文件的路径
	 * @param time - 播放的起始时间
	 */
	public final void play(String movfile,long time) {
		
		// Clears the shared buffering percent that BufferingListener writes.
		TimeFormatter.selectedTimer = 0;
		// Saved start position. ListeningHandler seeks there on message 2 when it is positive and
		// no longer than the duration.
		owner.position = time;
		// Reset returns the player to the idle state, so a new data source can be set even if a
		// track was loaded.
		mediaPlayer.reset();
		
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(errorListener);
		mediaPlayer.setOnPreparedListener(preparedListener);

		try {			
			// The stream is stored on the owning book, and setDataSource reads through its file
			// descriptor.
			owner.fileStream = new FileInputStream(movfile);
			if(null != owner.fileStream)
			{
				mediaPlayer.setDataSource(owner.fileStream.getFD());				
			}
			
			// prepare() blocks until the file is ready, so prepared is set only when it returns
			// without throwing.
			mediaPlayer.prepare();
			prepared = true;
		} catch (IOException e) {
			// Each failure path shows a toast naming the current book and chapter from
			// getCurrentSongInfo.
			Logger.verbose("ListeningBook", "IOException");
			
			String currentPlayInfo = ListeningBook.getCurrentSongInfo();
			
			String hintInfo = owner.context.getString(R.string.song_can_not_play, currentPlayInfo);		
			
			Toast.makeText(owner.context, hintInfo, Toast.LENGTH_SHORT).show();
			
		} catch (IllegalArgumentException e) {
			Logger.verbose("ListeningBook", "IllegalArgumentException");
			
			String currentPlayInfo = ListeningBook.getCurrentSongInfo();
			
			String hintInfo = owner.context.getString(R.string.song_can_not_play, currentPlayInfo);	
			Toast.makeText(owner.context, hintInfo, Toast.LENGTH_SHORT).show();
		} catch (RuntimeException e)
		{
			Logger.verbose("ListeningBook", "RuntimeException");
			
			// On a runtime error, the static player is released and replaced by a new holder,
			// whose constructor builds a fresh MediaPlayer.
			if (ListeningBook.player != null)
			{
				ListeningBook.player.release();
			}
			ListeningBook.player = new MediaPlayerHolder(owner, owner.context);
			stop();
			
			String currentPlayInfo = ListeningBook.getCurrentSongInfo();
			
			String hintInfo = owner.context.getString(R.string.song_can_not_play, currentPlayInfo);	
			Toast.makeText(owner.context, hintInfo, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 时候准备好播放操作
	 */
	public final boolean isPrepared() {
		return prepared;
	}
	/**
	 * 清除准备完成标志
	 */
	public final void clearPrepared() {
		prepared = false;
	}
	
	/**
	 * 开始播放
	 */
	public final void start() {

		// The begin-play broadcast goes out even when there is no MediaPlayer.
		if (mediaPlayer != null)
		{
			mediaPlayer.start();
		}
		owner.broadcastAction("com.melderio.client.dsxs.listeningbook.beginplay");

	}
	
	/**
	 * 暂停播放
	 */
	public final void pause() {
		if (mediaPlayer != null)
		{
			mediaPlayer.pause();
		}
	}
	
	/**
	 * 把这一章节放入聆听歌曲历史，并停止播放
	 */
	public final void stop() {
		
		// Only a prepared player gets a system bookmark and is stopped and reset; the play-state
		// broadcast goes out in every case.
		if (prepared == true)
		{
			if(null != mediaPlayer){
				ListeningBookManager.getInstance().addSystemBookmark();
				mediaPlayer.stop();
				mediaPlayer.reset();			
	        }
			prepared = false;
		}
		owner.broadcastAction("com.melderio.client.dsxs.listeningbook.playstatechanged");

	}
	
	/**
	 *  获取是否正在播放
	 * @return boolean - 是否播放中
	 */
	public final boolean isPlaying() {
		// MediaPlayer.isPlaying is asked only while prepared; otherwise the result is false.
		return prepared?mediaPlayer.isPlaying():false;
	}
	
	/**
	 * 获取当前音频时长
	 * @return long - 时长的毫秒数
	 */
	public final long getDuration() {
		// Returns 0 when there is no player or the call throws; the exception is swallowed.
		long position = 0;
		try {
			  if(null== mediaPlayer)
			  {
				  position = 0;
			  }
			  else
			  {
				  position = mediaPlayer.getDuration();
			  }
		}catch (Exception e) {}
		return position;
	}
	
	/**
	 * Same pattern as getDuration: 0 without a player or on any exception.
	 */
	public final int getCurrentPosition() {
		int position = 0;
		try {
				if(null== mediaPlayer)
				{
					position = 0;
				}
				else
				{
				   position = mediaPlayer.getCurrentPosition() ; 
				}
		}catch (Exception e) {}
		return position;
	}
	
	/**
	 * After release the MediaPlayer cannot be used again, so ErrorListener and play's
	 * runtime-error path replace the whole holder.
	 */
	public final void release()
	{
		if (null != mediaPlayer )
		{
		    mediaPlayer.release();
		   
		}	
	}

}
