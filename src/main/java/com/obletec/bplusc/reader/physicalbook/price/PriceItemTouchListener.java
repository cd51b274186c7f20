/*
 * Consumes every touch on a price row by returning true, so the list does not handle it; the
 * stored adapter is never read.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.view.MotionEvent;
import android.view.View;

final class PriceItemTouchListener implements View.OnTouchListener
{
    final PriceItemAdapter priceItemAdapter;

    PriceItemTouchListener(PriceItemAdapter adapter)
    {
        super();
        priceItemAdapter = adapter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
