package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.obletec.bplusc.util.Logger;

import java.io.FileInputStream;

/**
 * book playback controller
 * controls playback through the media player holder
 */

public final class ListeningBook{

	// player of local audio files
 	static MediaPlayerHolder player;
	
 	long position;
 	
 	 static private int refCount = 0;
 	 
 	public static ListeningBook instance;
 	 
 	FileInputStream fileStream = null;
 	Context context;
 	
 	public boolean playCompleted=false;
 	
 	/** set while playback is paused through pausePlayback, cleared when it starts again */
 	public boolean isPaused = false;
 	
 	/** set while a seek waits for the paused track to start again */
 	public boolean pendingSeek = false;
 	 
 	private Handler handler = new ListeningHandler(this); 	
 	
 	/**
 	 * The context is stored on this instance inside MediaPlayerHolder's constructor, not here.
 	 */
 	private ListeningBook(Context context){
		player = new MediaPlayerHolder(this, context);
	}
 	
	/**
	 * Only the first caller's context is kept. Later calls return the same instance and only
	 * increment refCount.
	 */
	public static synchronized ListeningBook getInstance(Context context) {
		if(instance == null) {
			instance = new ListeningBook(context);
		}
		refCount++;

		return instance;
	} 
	
  	/**
	 * get Current Song  Info (listening book and chapter)
	 * @return Current Song  Info
	 */
	public static String getCurrentSongInfo() {
		String bookName = null;
		
		if (ListeningBookActivity.getCurrent() != null)
		{
			bookName = (ListeningBookActivity.getCurrent().bookName)+"  "+(ListeningBookActivity.getCurrent().chapterName);
		}
		else
		{
			bookName = null;
		}
		return bookName;		
	}
	
	/**
	 * whether player is prepared or not
	 * @return prepared
	 */
	public static boolean isPrepared ()
	{
		// Requires an instance to exist, because player is not null-checked here.
		return player.isPrepared();
	}
	
	/**
	 * reset prepare flag in player
	 */
	public static void reset() 
    {
		if (player != null)
		{
		    player.clearPrepared();
		}
    }
	
	/**
	 * Is MediaPlayer playing now
	 * @return playing or not
	 */
	public static boolean isPlaying()
	{	
		if (player != null && player.isPrepared())
		{
			return player.isPlaying();
		}
		else
	    {
			return false;			
		}
	}
	
	/**
	 * get playback period (in ms)
	 * @return current Playback Period 
	 */
	public static int getCurrentPosition()
	{
		if (player != null && player.isPrepared()) 
		{
			return player.getCurrentPosition();			
		}
		else
		{
			// -1 means not prepared, which keeps it distinct from a valid position of 0.
			return -1;			
		}
	}
	
	/**
	 * get Book length (in ms)
	 * @return book Duration
	 */
	public static long getDuration()
	{
		if (player != null && player.isPrepared()) 
		{
			return player.getDuration();			
		}
		else
		{
			return -1;		
		}
	}
	
	/**
	 * seek to the given position, clamped to the duration
	 * @return the position sought to, or -1 if not prepared
	 */
	public static long seek(long whereto)
	{
		if (player != null && player.isPrepared()) 
		{
			// The target is clamped to [0, duration]. For example, 90000 on a 60000 ms book seeks
			// to 60000.
			if (whereto < 0)
			{
				whereto = 0;
			}
			if (whereto > player.getDuration())
			{
				whereto = player.getDuration();
			}
			
			return player.seekTo(whereto);			
		}
		else
		{
			return -1;		
		}
	}
	
	/**
	 * reads the reader state, always reports ready
	 * @return true
	 */
	public static boolean isReaderReady() {
		boolean ok = true;
		if (ListeningBookActivity.getCurrent() != null) {
			boolean ready = ListeningBookActivity.getCurrent().ready;
		}
		return ok ;
	}
		
	/**
	 * broadcast an action
	 * @param filename  action of the broadcast intent
	 */
	public final void broadcastAction(String filename) {
		Intent i = new Intent(filename);				
		if (context!=null)
			context.sendBroadcast(i);
	}
	
	/**
	 * player
	 * @param playpath path of the audio file
	 * @param time start position
	 */
	public final void play(String playpath, long time) {
		// Synchronized so concurrent play calls cannot interleave the stop, the handler swap and
		// the load.
		synchronized (this) {
			if (playpath != null && player!=null) {
				// Stopping first also saves a system bookmark if the current track was prepared.
				player.stop();
				player.setHandler(handler);
				player.play(playpath, time);
			}
		}
	}
	

	/**
	 * start playing listening book
	 */
	public final void startPlayback() {		
		if (player != null && player.isPrepared()) {
			// Playback starts and broadcasts go out only when focus is granted.
			if(!AudioFocusManager.getInstance(context).requestAudioFocus())
			{
				Logger.info("ListeningBook", "can't get audio focus");
			}
			else
			{
				player.start();
				isPaused = false;
				Intent i = new Intent("action_update_playinfo_com.melderio.client.dsxs");		
		        // Needs context to be non-null here, unlike broadcastAction, which checks it.
		        context.sendBroadcast(i);
				broadcastAction("com.melderio.client.dsxs.listeningbook.playstatechanged");
			}
		} 
	}
	
	/**
	 * pause listening book
	 */
	public final void pausePlayback() {
		if (player != null && player.isPrepared()){
			if (player.isPlaying()){
				player.pause();
				isPaused = true;
			}
		}
		// The state-change broadcast is sent even when nothing was paused.
		broadcastAction("com.melderio.client.dsxs.listeningbook.playstatechanged");
	}
    /**
     * stop listening book
     */
	public final void stopPlayback() {
		if (player != null && player.isPrepared()) {
			player.stop();
			// Clearing position stops the next prepared message from seeking to the old spot.
			position = 0;
		}
		broadcastAction("com.melderio.client.dsxs.listeningbook.playstatechanged");
	}
	
}
