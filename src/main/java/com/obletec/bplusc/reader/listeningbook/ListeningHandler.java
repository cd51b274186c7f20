package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

/**
 * Handles playback events sent by the media player holder
 */
final class ListeningHandler extends Handler {

	final ListeningBook owner;
	
	ListeningHandler(ListeningBook book)
	{
		owner = book;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 0 comes from the server-died error, 1 from completion and 2 from prepared.
		case 0:
			// catch error for Exception
			ListeningBook.reset();
			owner.broadcastAction("com.melderio.client.dsxs.listeningbook.EXCEPTION");
			break;
		case 1:
			// book play finish
			if(owner.context != null)
	    	{
	    		// get call state
	    		int state = ((TelephonyManager)owner.context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
	    		// pause while a call is active
	    		if (state != TelephonyManager.CALL_STATE_IDLE)
	    		{
	    			owner.pausePlayback();
	    		}
	    		owner.broadcastAction("com.melderio.client.dsxs.listeningbook.palyedcomplete");	    		
	    		
	    	}		
			break;
		case 2:
			//ready for play finish	
			if (ListeningBook.player != null && ListeningBook.player.isPrepared()) {
				owner.startPlayback();
				// Seeks only when the stored start time lies in (0, duration]. A value of 0 plays
				// from the beginning.
				if (owner.position > 0 && owner.position<=ListeningBook.player.getDuration() ) {
					ListeningBook.player.seekTo(owner.position);
				}	
		   }
			owner.broadcastAction("com.melderio.client.dsxs.listeningbook.preparedcomplete");
			break;		
		default:
			break;
		}
	}
}
