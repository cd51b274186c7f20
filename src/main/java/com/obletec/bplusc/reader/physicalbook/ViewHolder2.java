package com.obletec.bplusc.reader.physicalbook;

import android.widget.Button;
import android.widget.TextView;

import com.obletec.bplusc.controls.NumberPicker;

/**
 * holder for ui elements of each item of cart<br>
 * 放置view
 */
final class ViewHolder2 {
    TextView goodsName;
    TextView goodsNum;
    TextView price;
    NumberPicker numberPicker;
    Button removeButton;
    final CartItemAdapter adapter;

    /**
     * Holds a row's views and is stored as the row's tag, so recycled rows skip findViewById.
     */
    ViewHolder2(CartItemAdapter cartItemAdapter) {
        adapter = cartItemAdapter;
    }
}
