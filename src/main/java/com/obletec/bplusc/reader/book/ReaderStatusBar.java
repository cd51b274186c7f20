/*
 * A text view that shows the current time as hours and minutes. The text is set when the view is
 * built and again on each attach. While the view is attached it holds a receiver for the system's
 * minute-tick broadcast, registered on attach and unregistered on detach, so attach and detach
 * must come in pairs.
 */
package com.obletec.bplusc.reader.book;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: ReaderStatusBar
 * @Description: 阅读页状态条. Shows the time; it is brought up to date every minute.
 */
public final class ReaderStatusBar extends TextView {

    private final StatusBarUpdateReceiver receiver = new StatusBarUpdateReceiver(this);

    public ReaderStatusBar(Context context) {
        super(context);
        updateStatus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // No ticks arrive while the view is detached, so the shown time may be stale and is set
        // again at once.
        updateStatus();
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    /**
     * 更新状态条信息
     */
    final void updateStatus() {
        // A new formatter is made on each call; "HH:mm" gives 24-hour text such as 09:05 or 21:30.
        setText(new SimpleDateFormat("HH:mm").format(new Date()));
    }
}
