/*
 * Auto-repeat step for the picker: each run moves currentValue one up or down through
 * changeCurrent and reposts itself after repeatSpeed milliseconds.
 */
package com.obletec.bplusc.controls;

final class PickerRepeatRunnable implements Runnable {
    final NumberPicker owner;

    PickerRepeatRunnable(NumberPicker picker) {
        owner = picker;
    }

    public void run() {
        // Incrementing is tested first, so it wins when both flags are set; with neither flag set
        // nothing is reposted and the repeat stops.
        if (owner.isIncrementing) {
            owner.changeCurrent(owner.currentValue + 1);
            owner.handler.postDelayed(this, owner.repeatSpeed);
        } else if (owner.isDecrementing) {
            owner.changeCurrent(owner.currentValue - 1);
            owner.handler.postDelayed(this, owner.repeatSpeed);
        }
    }
}
