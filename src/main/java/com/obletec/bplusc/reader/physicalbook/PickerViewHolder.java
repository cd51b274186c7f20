/*
 * Holds the picker, text views and button of one cart row together with the adapter that created
 * it; the adapter reference is fixed at construction.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.widget.Button;
import android.widget.TextView;

import com.obletec.bplusc.controls.NumberPicker;

final class PickerViewHolder
{

    NumberPicker picker;
    TextView nameView;
    TextView addressView;
    Button button;
    TextView phoneView;
    final CartItemAdapter2 presenter;
    
    PickerViewHolder(CartItemAdapter2 cartItemAdapter2)
    {
        super();
        presenter = cartItemAdapter2;
    }
}
