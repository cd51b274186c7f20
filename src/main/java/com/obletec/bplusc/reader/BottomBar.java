package com.obletec.bplusc.reader;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The reader's bottom bar: progress, display, more and read-aloud buttons. A tap marks the
 * button as the selected one and reports its ReaderAction to the ActionListener.
 */
public class BottomBar extends LinearLayout {

    /**
     * Receives the action of the tapped bottom-bar button.
     */
    public interface ActionListener {
        void onAction(ReaderAction action);
    }

    Button progressButton;
    Button displayButton;
    Button moreButton;
    Button useTTSButton;
    ActionListener actionListener;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        progressButton = addButton(ReaderAction.PROGRESSBUTTON);
        displayButton = addButton(ReaderAction.DISPLAYBUTTON);
        moreButton = addButton(ReaderAction.MOREBUTTON);
        useTTSButton = addButton(ReaderAction.TTSBUTTON);
    }

    private Button addButton(ReaderAction action) {
        Button button = new Button(getContext());
        button.setTag(action);
        button.setText(action.name());
        button.setOnClickListener(new BottomBarClickListener(this));
        button.setOnTouchListener(new BottomBarTouchListener(this));
        addView(button);
        return button;
    }

    public final void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /**
     * Marks the button of the given action as selected and clears the others.
     */
    final void performAction(ReaderAction action) {
        Button[] buttons = {progressButton, displayButton, moreButton, useTTSButton};
        for (Button button : buttons) {
            button.setSelected(button.getTag() == action);
        }
    }
}
