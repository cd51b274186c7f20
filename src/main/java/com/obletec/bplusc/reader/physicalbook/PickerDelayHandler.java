/*
 * Carries out the delayed quantity update scheduled by PickerChangeListener. Message 1 clears the
 * shared last-change time, reads the picker's current value and asks the cart screen to run
 * operation 2 with that count.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.controls.NumberPicker;
import com.obletec.bplusc.presenter.content.CartContent;

final class PickerDelayHandler extends Handler
{

    final PickerChangeListener owner;

    PickerDelayHandler(PickerChangeListener pickerChangeListener)
    {
        owner = pickerChangeListener;
        
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            owner.presenter.detail.lastRequestTime = 0L;
            String count = Integer.toString(((NumberPicker)message.obj).getValue());
            ShoppingCartDetail shoppingCartDetail = owner.presenter.detail;
            int i = 2;
            // arg2 is clamped to the last cart entry, e.g. an arg2 of 4 with 3 entries uses index
            // 2.
            String contentId = ((CartContent)owner.presenter.detail.cart.contents.get(message.arg2 >= owner.presenter.detail.cart.contents.size() ? owner.presenter.detail.cart.contents.size() - 1 : message.arg2)).contentId;
            shoppingCartDetail.handleOperation(i, contentId, count);
            break;
        }
    }
}
