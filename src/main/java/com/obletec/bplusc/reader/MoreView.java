package com.obletec.bplusc.reader;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melderio.client.dsxs.R;

import java.util.HashMap;

/**
 * The reader's "more" panel: one button per action (share, recommend, month ticket, score,
 * comment, present). A tap reports the button's ReaderAction to the MoreViewItemListener.
 */
public class MoreView extends LinearLayout {

    private static final ReaderAction[] ACTIONS = {ReaderAction.SHAREBUTTON,
            ReaderAction.RECOMMENDBUTTON, ReaderAction.TICKETBUTTON, ReaderAction.SCOREBUTTON,
            ReaderAction.COMMENTBUTTON, ReaderAction.PRESENTBUTTON};

    private static final int[] LABELS = {R.string.reader_more_share, R.string.reader_more_recommend,
            R.string.reader_more_ticket, R.string.reader_more_score, R.string.reader_more_comment,
            R.string.reader_more_present};

    MoreViewItemListener itemListener;

    private final HashMap<ReaderAction, View> buttons = new HashMap<ReaderAction, View>();

    public MoreView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // opaque, so the tools bar under it does not show through
        setBackgroundColor(0xFFF5F5F5);
        View.OnClickListener clickListener = new MoreViewClickListener(this);
        for (int i = 0; i < ACTIONS.length; i++) {
            ReaderAction action = ACTIONS[i];
            Button button = new Button(context);
            button.setTag(action);
            button.setText(LABELS[i]);
            button.setOnClickListener(clickListener);
            buttons.put(action, button);
            addView(button);
        }
    }

    /**
     * Sets View.VISIBLE, INVISIBLE or GONE on the button of the given action.
     */
    public final void setButtonVisibility(ReaderAction action, int visibility) {
        View button = buttons.get(action);
        if (button != null) {
            button.setVisibility(visibility);
        }
    }

    public final void setListener(MoreViewItemListener listener) {
        itemListener = listener;
    }
}
