/*
 * Lazily created singleton that hands audio-focus work to AudioFocusLayout. The constructor has a
 * layout create the focus listener, and requestAudioFocus and abandonAudioFocus each build a fresh
 * AudioFocusLayout around this manager and its stored context. On API levels up to ECLAIR_MR1 no
 * layout is built, and requestAudioFocus reports success without asking the system.
 * broadcastAction sends an intent with the given action through the manager's context.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import com.obletec.bplusc.util.Logger;

/**
 * 管理 AudioFocusLayout 对音频焦点的请求和释放。
 */
public final class AudioFocusManager {
    private static AudioFocusManager instance;
    AudioManager                     audioManager;
    Context                          context;
    AudioManager.OnAudioFocusChangeListener focusListener;

    private AudioFocusManager(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            // createFocusListener
            AudioFocusLayout layout = new AudioFocusLayout(this, this.context);
            layout.createFocusListener();
        }
    }

    /**
     * Not synchronized. The context from the first call is kept for the life of the process, and
     * context arguments on later calls are ignored.
     */
    public static AudioFocusManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioFocusManager(context);
        }
        return instance;
    }

    /**
     * Does nothing when the manager has no context.
     */
    static void broadcastAction(AudioFocusManager manager, String action) {
        Intent intent = new Intent(action);
        if (manager.context != null) {
            manager.context.sendBroadcast(intent);
        }
    }

    final void removeFocusListener() {
        this.audioManager = null;
    }

    public final boolean requestAudioFocus() {
        Logger.info("ListeningBook",
                "AudioFocusManager requestAudioFocus enter...");
        // Platforms at or below ECLAIR_MR1 lack the audio-focus API, so focus is treated as
        // granted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
            return true;
        }
        // The AudioManager is fetched once and cached; removeFocusListener clears it, so the next request
        // fetches it again.
        if (audioManager == null) {
            audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        // AudioFocusLayout requestAudioFocus
        AudioFocusLayout layout = new AudioFocusLayout(this, context);
        return layout.requestAudioFocus();
    }

    public final void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            // AudioFocusLayout abandonAudioFocus
            AudioFocusLayout layout = new AudioFocusLayout(this, context);
            layout.abandonAudioFocus();
        }
    }
}
