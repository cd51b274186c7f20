/*
 * Opens MainPageView for the BookInfo captured when the row was bound, started from the adapter's
 * context. It sends the item's bookId as classic_name, its coverUrl as id, and a mode of 1.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.ui.mainscreen.MainPageView;
import com.obletec.bplusc.view.BookInfo;

/**
 * This class is the click listener of Catalog button
 */
final class ClassicBlockButtonClickListener implements View.OnClickListener {
    private final BookInfo item;
    
    final ClassicBlockAdapter adapter;

    ClassicBlockButtonClickListener(final ClassicBlockAdapter adapter, BookInfo item) {
    	this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The item was captured at bind time, so later changes to the list do not change which
        // book a click opens.
        Intent intent = new Intent(adapter.context, MainPageView.class);
        intent.putExtra("classic_name", item.bookId);
        intent.putExtra("id", item.coverUrl);
        intent.putExtra("mode", 1);
        adapter.context.startActivity(intent);
    }
}
