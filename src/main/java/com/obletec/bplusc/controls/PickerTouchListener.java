/*
 * On every touch-down, asks the input method manager held by the picker's text field to show the
 * soft keyboard for that field.
 */
package com.obletec.bplusc.controls;

import android.view.MotionEvent;
import android.view.View;

final class PickerTouchListener implements View.OnTouchListener {
    final NumberPicker owner;

    PickerTouchListener(NumberPicker picker) {
        owner = picker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.inputText.inputMethodManager.showSoftInput(owner.inputText, 0, owner.inputText.resultReceiver);
        }
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
