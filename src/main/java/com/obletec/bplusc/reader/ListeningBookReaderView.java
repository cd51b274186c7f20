package com.obletec.bplusc.reader;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Player strip of the listening-book reader. Its previous, play and next buttons carry no
 * action of their own here; the listening-book screen drives playback.
 */
public class ListeningBookReaderView extends LinearLayout {

    final Button previousButton;
    final Button playButton;
    final Button nextButton;

    public ListeningBookReaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        previousButton = new Button(context);
        previousButton.setOnClickListener(new PlayerIdleClickListener(this));
        addView(previousButton);
        playButton = new Button(context);
        playButton.setOnClickListener(new PlayerNoopClickListener(this));
        addView(playButton);
        nextButton = new Button(context);
        nextButton.setOnClickListener(new PlayerPlaceholderClickListener(this));
        addView(nextButton);
    }
}
