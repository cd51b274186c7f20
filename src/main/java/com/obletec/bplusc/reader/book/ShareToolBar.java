package com.obletec.bplusc.reader.book;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melderio.client.dsxs.R;

/**
 * @ClassName: ShareToolBar
 * @Description: 分享工具条: a share button and a note button over the selected text.
 */
public final class ShareToolBar extends LinearLayout {

    /** While false, the note button does nothing. */
    boolean noteEnabled = true;
    private ShareActionListener2 listener;

    public ShareToolBar(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        Button share = new Button(context);
        share.setBackgroundResource(R.drawable.sharetoolbar_btn_left);
        share.setText("\u5206\u4eab");
        share.setOnClickListener(new ShareToolBarShareClickListener(this));
        addView(share);
        Button note = new Button(context);
        note.setBackgroundResource(R.drawable.sharetoolbar_btn_right);
        note.setText("\u7b14\u8bb0");
        note.setOnClickListener(new ShareToolBarNoteClickListener(this));
        addView(note);
    }

    public final void setShareActionListener(ShareActionListener2 listener) {
        this.listener = listener;
    }

    /**
     * Tells the listener, if any, which button was clicked.
     */
    static void performShareAction(ShareToolBar toolBar, ShareAction action) {
        if (toolBar.listener != null) {
            toolBar.listener.onShareAction(action);
        }
    }
}
