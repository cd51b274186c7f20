/*
 * Engine that drives playback through the application's shared player when one exists, and
 * otherwise sends actions to PlayerService as started-service intents. It holds the local
 * ListeningBook manager and the streaming player, which attach, detach and the setters fill in. On
 * play it can hand one of them to the application player. Chapter info and the listener list are
 * stored on the application, so they are shared beyond this object.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.util.Logger;

final class PlayerControlImpl implements PlayerEngine {
    final ListeningBookApplication	application;
    
    private ListeningBook playerManager;
    private StreamingMediaPlayer playerCache;    
    private PlayerControlImpl(ListeningBookApplication application) {
        this.application = application;
        playerManager = null;
        playerCache = null;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    PlayerControlImpl(ListeningBookApplication application, byte overloadMarker) {
        this(application);
    }

	private void sendServiceAction(String action) {
		Intent intent = new Intent(this.application, PlayerService.class);
		intent.setAction(action);
		this.application.startService(intent);
	}

	/**
	 * Returns 0 only when an application player exists and its seek returns 0; in every other case
	 * it returns -1.
	 */
	@Override
	public final int seek(int msec) {
		int ret = -1;
		if (this.application.player != null && this.application.player.seek(msec) == 0) {
			ret = 0;
		}
		return ret;
	}

	@Override
	public final void attach(Context context) {
		this.playerManager = ListeningBook.getInstance(context);
	}

	@Override
	public final void setChapterInfo(ContentInfo info) {
		this.application.chapterInfo = info;
	}

	@Override
	public final void setListener(PlaybackListener listener) {
	    Logger.error("ListeningBookApplication", "setListener");
	    // A listener of the same class as the new one is removed before the new one is appended,
	    // so each class is kept once.
	    if (this.application.listeners != null) {
	        Logger.error("ListeningBookApplication", listener.getClass().toString());
	        for (int j = 0; j < this.application.listeners.size(); j ++) {
	            if (((PlaybackListener) this.application.listeners.get(j)).getClass().toString().equals(listener.getClass().toString())) {
	                this.application.listeners.remove(j);
	            }
	        }
	        this.application.listeners.add(listener);
	    }
	    
		// The service is asked to bind listeners whenever a player or the listener list exists,
		// even if no listener was added.
		if ((this.application.player != null) || (this.application.listeners != null)) {
			sendServiceAction("bind_listener");
		}
	}

	@Override
	public final void setOnlinePlayer(StreamingMediaPlayer cache) {
		this.playerCache = cache;
	}

	@Override
	public final void setLocalPlayer(ListeningBook manager) {
		this.playerManager = manager;
	}

	@Override
    public final boolean isPlaying() {
		return this.application.player == null ? false : this.application.player.isPlaying();
	}

	@Override
    public final void next() {
	    Logger.error("ListeningBookApplication", "next");
		if (this.application.player != null) {
			this.application.player.next();
		} else {
			sendServiceAction("next");
		}
	}

	@Override
    public final void detach(Context context) {
		this.playerCache = new StreamingMediaPlayer(context);
	}

	@Override
    public final void pause() {
	    Logger.error("ListeningBookApplication", "pause");
		if (this.application.player != null) {
			this.application.player.pause();
		}
	}

	/**
	 * Without an application player or chapter info, play goes to the service. If the player has
	 * no chapter info yet, a free chapter gets the streaming player and any other chapter gets the
	 * local manager before play runs.
	 */
	@Override
    public final void play() {
	    Logger.error("ListeningBookApplication", "play");
		if (this.application.player != null) {
			if (this.application.chapterInfo != null) {
				if ((this.application.player != null) 
						&& (this.application.player.getChapterInfo() == null) 
						&& (this.application.chapterInfo != null)) {
					if (this.application.chapterInfo.isFree()) {
						this.application.player.setOnlinePlayer(this.playerCache);
					} else {
						this.application.player.setLocalPlayer(this.playerManager);
					}
				}
				this.application.player.play();
			} else {
				sendServiceAction("play");
			}
		} else {
			sendServiceAction("play");
		}
	}

	@Override
    public final void prev() {
	    Logger.error("ListeningBookApplication", "prev");
		if (this.application.player != null) {
			this.application.player.prev();
		} else {
			sendServiceAction("prev");
		}
	}

	/**
	 * Unlike the other controls, stop always goes through the service, even when an application
	 * player exists.
	 */
	@Override
    public final void stop() {
	    Logger.error("ListeningBookApplication", "stop");
		sendServiceAction("stop");
	}

	@Override
    public final ContentInfo getChapterInfo() {
		return this.application.chapterInfo;
	}

	@Override
    public final ListeningBook getLocalPlayer() {
		return this.playerManager;
	}

	@Override
    public final StreamingMediaPlayer getOnlinePlayer() {
		return this.playerCache;
	}
}
