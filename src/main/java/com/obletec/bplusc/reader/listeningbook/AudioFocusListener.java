package com.obletec.bplusc.reader.listeningbook;

import android.app.Activity;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;

import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.util.Logger;

/**
 * OnAudioFocusChangeListener, includes implementations of audio focus
 * changed elements
 */
final class AudioFocusListener implements OnAudioFocusChangeListener
{
    final AudioFocusLayout manager;
	
	AudioFocusListener(AudioFocusLayout layout)
	{
		manager = layout;
	}
	
	/**
	 * Both transient kinds, including the one that allows ducking, send the same lose-focus
	 * broadcast as a permanent loss.
	 */
	public final void onAudioFocusChange(int focusChange) 
	{
	    // temporary loss of audio focus
	    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
	    	|| focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
	    {
	    	Logger.info("ListeningBook", "AudioFocusManager  AUDIOFOCUS_LOSS temp");

	        AudioFocusManager.broadcastAction(manager.owner, "com.melderio.client.dsxs.linsteningbook.audiofocusManager.losefocus");
	    }
	    // gain of audio focus of unknown duration
	    else if (focusChange == AudioManager.AUDIOFOCUS_GAIN)
	    {
	    	Logger.info("ListeningBook", "AudioFocusManager  regain focus");

	        AudioFocusManager.broadcastAction(manager.owner, "com.melderio.client.dsxs.linsteningbook.audiofocusManager.getfocus");
	    } 
	    // complete loss of audio focus of unknown duration
	    else if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
	    {
	        // Focus is abandoned on permanent loss unless the owner's context is a BookReader.
	        if(!(manager.owner.context instanceof BookReader))
			{
	    		manager.owner.audioManager.abandonAudioFocus(manager.owner.focusListener);
			}

	    	Logger.info("ListeningBook", "AudioFocusManager  AUDIOFOCUS_LOSS permanent");
	        
	        // Receivers tell loss from gain only by these action strings, so the strings must
	        // match their filters exactly.
	        AudioFocusManager.broadcastAction(manager.owner, "com.melderio.client.dsxs.linsteningbook.audiofocusManager.losefocus");
	    }
	}
}
