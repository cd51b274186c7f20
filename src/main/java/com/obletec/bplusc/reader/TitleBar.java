/*
 * Builds a horizontal bar of five buttons. Each button is tagged with its ReaderAction, labelled
 * with the constant's name and handled by one shared TitleBarClickListener. The bookmark and
 * collection buttons are also kept in fields. setVisibility reports whether the bar is shown to
 * the listener.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The reader's top bar: leave, chapter list, bookmark, collection and download buttons. Taps go
 * to the TitleBarListener as non-sync clicks.
 */
public class TitleBar extends LinearLayout {

    TitleBarListener listener;
    Button collectionButton;
    Button bookmarkButton;

    public TitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        View.OnClickListener clickListener = new TitleBarClickListener(this);
        addButton(ReaderAction.LEAVEREADERPAGE, clickListener);
        addButton(ReaderAction.CHAPTERANDBOOKMARK, clickListener);
        bookmarkButton = addButton(ReaderAction.ADDBOOKMARK, clickListener);
        collectionButton = addButton(ReaderAction.COLLECTION, clickListener);
        addButton(ReaderAction.DOWNLOAD, clickListener);
    }

    private Button addButton(ReaderAction action, View.OnClickListener clickListener) {
        Button button = new Button(getContext());
        button.setTag(action);
        // The label is the enum constant's name, e.g. "DOWNLOAD".
        button.setText(action.name());
        button.setOnClickListener(clickListener);
        addView(button);
        return button;
    }

    public final void setListener(TitleBarListener titleBarListener) {
        listener = titleBarListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Before setListener is called, visibility changes are not reported.
        if (listener != null) {
            // Only VISIBLE reports true; INVISIBLE and GONE both report false.
            listener.onBarVisibilityChanged(visibility == VISIBLE);
        }
    }
}
