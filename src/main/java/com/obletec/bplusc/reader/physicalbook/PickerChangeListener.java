/*
 * Debounces changes to a cart item's quantity picker: each change marks the item selected and
 * schedules a delayed update message. About a second later the handler sends the picker's value to
 * the cart screen. The time of the last change is shared through presenter.detail.lastRequestTime,
 * which the handler resets to zero when it fires.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.controls.NumberPicker;

import com.obletec.bplusc.presenter.content.CartContent;

import java.util.ArrayList;

final class PickerChangeListener
    implements com.obletec.bplusc.controls.PickerChangeListener
{

    final CartItemAdapter2 presenter;
    private final Handler handler;
    int position;
    ArrayList items;
    
    
    public PickerChangeListener(CartItemAdapter2 cartItemAdapter, ArrayList contents, int itemPosition)
    {        
        presenter = cartItemAdapter;
        handler = new PickerDelayHandler(this);
        position = itemPosition;
        items = contents;
    }

    public final void onValueChange(NumberPicker picker)
    {
        long interval;
        int i = position;
        // A position past the end is clamped to the last item, e.g. position 5 with 3 items
        // selects index 2.
        if(position >= items.size())
        {
            i = items.size() - 1;
        }
        ((CartContent)items.get(i)).selected = true;
        long now = System.currentTimeMillis();
        // A lastRequestTime of zero means no update is waiting, so the interval is 0 and the last
        // branch is taken, which posts without removing anything.
        if(presenter.detail.lastRequestTime != 0L)
        {
            interval = now - presenter.detail.lastRequestTime;
        } else
        {
            interval = 0L;
        }
        presenter.detail.lastRequestTime = now;
        // a change within a second of the previous one replaces its pending update
        if(interval <= 800L && interval != 0L)
        {
            handler.removeMessages(1);
            Message message = new Message();
            message.what = 1;
            message.arg2 = position;
            message.obj = picker;
            // Example: changes at t=0 ms and t=500 ms; the second change removes the first
            // message, and the update fires at 1500 ms with the picker's value at that moment.
            handler.sendMessageDelayed(message, 1000L);
        } else
        {
            if(interval <= 1000L && interval > 800L)
            {
                handler.removeMessages(1);
                Message message = new Message();
                message.what = 1;
                message.arg2 = position;
                message.obj = picker;
                handler.sendMessageDelayed(message, 1000L);
            } else
            {
                Message message = new Message();
                message.what = 1;
                message.arg2 = position;
                message.obj = picker;
                handler.sendMessageDelayed(message, 1000L);
            }
        }
    }
}
