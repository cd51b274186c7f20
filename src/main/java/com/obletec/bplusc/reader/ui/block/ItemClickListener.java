/*
 * PaymonthAdapter attaches this to each whole row with that row's index. On click it reads the
 * author of the BookInfo at that index in the adapter's list, with no further effect.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

import com.obletec.bplusc.view.BookInfo;

final class ItemClickListener implements View.OnClickListener {
    private final int position;
    private final PaymonthAdapter owner;
    
    ItemClickListener(PaymonthAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        String author = ((BookInfo) this.owner.items.get(this.position)).author;
    }
}
