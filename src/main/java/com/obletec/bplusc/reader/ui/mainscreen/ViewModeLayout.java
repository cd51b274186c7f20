/*
 * Wraps a content view in a full-size layout with two modes switched by broadcast. In mode 1 the
 * layout swallows every touch and closes the channel switch on release; in mode 2, the starting
 * mode, touches pass through as usual. ViewModeReceiver writes the mode, and the receiver is
 * registered in the constructor, so unregister must be called before the layout is discarded.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obletec.bplusc.bookshelf.LocalMainActivity;

public final class ViewModeLayout extends RelativeLayout {
    /**
     * Set by ViewModeReceiver to 1 after the channel-switch action and to 2 after the
     * content-display action.
     */
    int viewMode;
    private Context context;
    private View contentView;
    private BroadcastReceiver modeReceiver;
    private IntentFilter filter;

    public ViewModeLayout(Context context, View view) {
        super(context);
        this.viewMode = 2;
        this.modeReceiver = new ViewModeReceiver(this);
        this.context = context;
        this.contentView = view;
        this.filter = new IntentFilter();
        this.filter.addAction("MAIN_SCREEN_VIEW_MODE_CHANGE_TO_RIGHT_CHANNEL_SWITCH_ACTION_com.melderio.client.dsxs");
        this.filter.addAction("MAIN_SCREEN_VIEW_MODE_CHANGE_TO_CONTENT_DISPLAY_ACTION_LISTEN_ET_com.melderio.client.dsxs");
        // Registered on the passed context; unregister removes it from that same context.
        this.context.registerReceiver(this.modeReceiver, this.filter);
        this.contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.contentView.setOnClickListener(new NoOpClickListener(this));
        addView(this.contentView);
    }

    public final void unregister() {
        this.context.unregisterReceiver(this.modeReceiver);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // In mode 1 every touch is intercepted, so the content view never sees it and onTouchEvent
        // handles it instead.
        return this.viewMode != 1 ? super.onInterceptTouchEvent(event) : true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.viewMode == 1) {
            // The context must be a LocalMainActivity or the cast throws.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ((LocalMainActivity) this.context).closeChannelSwitch();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
