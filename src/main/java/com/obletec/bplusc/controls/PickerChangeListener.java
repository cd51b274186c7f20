/*
 * Callback whose only method receives the NumberPicker reporting a value change.
 */
package com.obletec.bplusc.controls;

public interface PickerChangeListener {

    void onValueChange(NumberPicker picker);
}
