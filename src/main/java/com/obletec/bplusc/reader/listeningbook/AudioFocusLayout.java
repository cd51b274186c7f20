/*
 * Lets an AudioFocusManager request and release music-stream audio focus through this view, using
 * the manager's audioManager and focusListener fields. createFocusListener sets the listener that
 * both requestAudioFocus and abandonAudioFocus pass to the system. Abandoning focus also has the
 * manager drop that listener.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;
import android.media.AudioManager;
import android.widget.FrameLayout;

import com.obletec.bplusc.util.Logger;

/**
 * 代理AudioFocusManager处理音频焦点
 */
final class AudioFocusLayout extends FrameLayout {

	final AudioFocusManager owner;

	public AudioFocusLayout(AudioFocusManager manager, Context context) {
		super(context);
		this.owner = manager;
	}

	/**
	 * 请求播放焦点
	 * 
	 * @return true-获取成功 false-获取失败
	 */
	public final boolean requestAudioFocus() {
		if (owner.audioManager == null){
			return false;
		}
		int result = owner.audioManager.requestAudioFocus(owner.focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
		// Any result other than granted, including a delayed grant, counts as a failure.
		if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 创建监听器
	 */
	public final void createFocusListener() {
		owner.focusListener = new AudioFocusListener(this);
	}
	
	/** 
	 * 之前在播放的应用重新取得之前的播放焦点 
	 */      
	public final void abandonAudioFocus() {
		if (owner.audioManager == null)
			return;
		Logger.info("ListeningBook",
				"AudioFocusManager  abandonAudioFocus enter");
		owner.audioManager.abandonAudioFocus(owner.focusListener);
		owner.removeFocusListener();
	}

}
