/*
 * Click listener that closes the month detail screen by calling finish on it, for whatever view it
 * is attached to.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class MonthDetailFinishListener
    implements android.view.View.OnClickListener
{
	final BoutiqueMonthDetail_New detail;

    MonthDetailFinishListener(BoutiqueMonthDetail_New detail)
    {
        super();
        this.detail = detail;
    }

    @Override
    public final void onClick(View view)
    {
    	detail.finish();
    }
}
