/*
 * Holds the title, cost and buy-button views of one price row, as filled by PriceItemAdapter and
 * OutOfStockAdapter.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.widget.Button;
import android.widget.TextView;

final class PriceItemHolder
{
    final PriceBlockView owner;

    TextView titleText;
    TextView costText;
    Button buyButton;   
    
    PriceItemHolder(PriceBlockView b)
    {
        owner = b;
    }
}
