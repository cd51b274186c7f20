/*
 * Builds the read-aloud menu as a vertical column. It holds four voice buttons, a speed SeekBar
 * with a range of 0 to 100, and play and finish buttons. Each button is tagged with its
 * ReaderAction and stored in items. Engine buttons share one listener, voice buttons a second and
 * play/finish a third. setSelectedItem and setItemChecked both go through select, which keeps
 * exactly one button of each pair selected. The callback and the progress listener are only stored
 * here, for the listener classes to use.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.melderio.client.dsxs.R;

import java.util.HashMap;

/**
 * Read-aloud menu: voice choice (local or online, female or male), the speed bar and the play
 * and finish buttons. Voice items are exclusive selections; the others report through
 * TtsMoreCallback.onItemSelected.
 */
public class TTSMoreView extends LinearLayout {

    TtsMoreCallback callback;
    TtsProgressListener progressListener;

    /**
     * Filled by addItem; select assumes all four engine and voice keys are present.
     */
    private final HashMap<ReaderAction, Button> items = new HashMap<ReaderAction, Button>();
    private final SeekBar speedBar;

    public TTSMoreView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.OnClickListener selectListener = new TtsItemClickListener(this);
        View.OnClickListener toggleListener = new TtsItemToggleListener(this);
        View.OnClickListener plainListener = new TtsCallbackClickListener(this);
        addItem(ReaderAction.TTS_LOCAL, R.string.tts_item_local, selectListener);
        addItem(ReaderAction.TTS_ONLINE, R.string.tts_item_online, selectListener);
        addItem(ReaderAction.VOICE_FEMALE, R.string.tts_item_female, toggleListener);
        addItem(ReaderAction.VOICE_MALE, R.string.tts_item_male, toggleListener);
        speedBar = new SeekBar(context);
        speedBar.setMax(100);
        speedBar.setOnSeekBarChangeListener(new TtsSeekBarListener(this));
        addView(speedBar);
        addItem(ReaderAction.TTSPLAYBUTTON, R.string.tts_item_play, plainListener);
        addItem(ReaderAction.TTSFINISHBUTTON, R.string.tts_item_finish, plainListener);
    }

    /**
     * Tags the button with its action, keeps it in items under that action and adds it to the
     * column in call order.
     */
    private void addItem(ReaderAction action, int label, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setTag(action);
        button.setText(label);
        button.setOnClickListener(listener);
        items.put(action, button);
        addView(button);
    }

    public final void setCallback(TtsMoreCallback moreCallback) {
        callback = moreCallback;
    }

    public final void setProgressListener(TtsProgressListener listener) {
        progressListener = listener;
    }

    public final void setProgress(int progress) {
        // Moves the bar only; values are clamped by SeekBar to 0 to 100.
        speedBar.setProgress(progress);
    }

    /**
     * Selects the engine item (local or online) and clears the other one.
     */
    final void setSelectedItem(ReaderAction action) {
        select(action, ReaderAction.TTS_LOCAL, ReaderAction.TTS_ONLINE);
    }

    /**
     * Checks the voice item (female or male) and clears the other one.
     */
    final void setItemChecked(ReaderAction action) {
        select(action, ReaderAction.VOICE_FEMALE, ReaderAction.VOICE_MALE);
    }

    /**
     * Actions outside the pair change nothing, e.g. setSelectedItem(VOICE_MALE) does nothing.
     * TTS_ONLINE clears local and selects online.
     */
    private void select(ReaderAction action, ReaderAction first, ReaderAction second) {
        if (action == first || action == second) {
            items.get(first).setSelected(action == first);
            items.get(second).setSelected(action == second);
        }
    }
}
