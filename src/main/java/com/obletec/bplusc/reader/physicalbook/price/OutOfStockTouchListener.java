/*
 * Consumes every touch on the out-of-stock row by returning true, so the list does not handle it;
 * the stored adapter is never read.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.view.MotionEvent;
import android.view.View;

final class OutOfStockTouchListener implements View.OnTouchListener
{
    final OutOfStockAdapter outOfStockAdapter;

    OutOfStockTouchListener(OutOfStockAdapter adapter)
    {
        super();
        outOfStockAdapter = adapter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
