/*
 * Debounces quantity picker changes for one cart row. Each change marks the row selected and posts
 * a message to a QuantityUpdateHandler one second later, which sends the new count through the
 * cart. The cart's resumeTime holds the time of the last change and is shared by every row of that
 * cart.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.controls.NumberPicker;
import com.obletec.bplusc.controls.PickerChangeListener;
import com.obletec.bplusc.presenter.content.CartContent;

import java.util.ArrayList;

/**
 * Quantity change listener<br>
 * 数量改变监听器
 */
final class QuantityChangeListener implements PickerChangeListener {
    final CartItemAdapter adapter;
    ArrayList items;
    private Handler handler;
    int position;

    public QuantityChangeListener(CartItemAdapter adapter, ArrayList items, int position) {
        this.adapter = adapter;
        handler = new QuantityUpdateHandler(this);
        this.position = position;
        this.items = items;
    }

    @Override
    public final void onValueChange(NumberPicker v) {
        ((CartContent) items.get(position < items.size() ? position : items.size() - 1)).selected = true;
        long now = System.currentTimeMillis();
        long timeInterval;
        // A resumeTime of 0 means no change is waiting; the handler resets it to 0 when it fires.
        if (adapter.cart.resumeTime == 0) {
            timeInterval = 0;
        } else {
            timeInterval = now - adapter.cart.resumeTime;
        }

        adapter.cart.resumeTime = now;
        // A change within 1000 ms of the previous one first removes this handler's pending
        // message, so two clicks 300 ms apart send one update; slower changes leave any earlier
        // message in place.
        if (timeInterval <= 800 && timeInterval != 0) {
            handler.removeMessages(1);
            Message msg = new Message();
            msg.what = 1;
            msg.arg2 = position;
            msg.obj = v;
            handler.sendMessageDelayed(msg, 1000);
        } else if (timeInterval <= 1000 && timeInterval > 800) {
            handler.removeMessages(1);
            Message msg = new Message();
            msg.what = 1;
            msg.arg2 = position;
            msg.obj = v;
            handler.sendMessageDelayed(msg, 1000);
        } else {
            Message msg = new Message();
            msg.what = 1;
            msg.arg2 = position;
            msg.obj = v;
            handler.sendMessageDelayed(msg, 1000);
        }
    }
}
