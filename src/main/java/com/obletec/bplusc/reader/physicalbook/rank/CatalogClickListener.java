/*
 * Starts the RankOtherPage activity for one rank row and passes that row's catalog name and
 * catalog ID as the "catalogName" and "catalogID" extras. The row is looked up in the adapter's
 * items at click time, so the position must still be valid for that list.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.ui.block.RankOtherPage;

/**
 * Opens the catalog page of the clicked rank item.
 */
final class CatalogClickListener implements View.OnClickListener {
    private final RankAdapter adapter;
    private final int position;


    /**
     * @param that .
     * @param pos p
     */
    CatalogClickListener(final RankAdapter that, final int pos) {
        this.adapter = that;
        this.position = pos;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(this.adapter.context, RankOtherPage.class);
        intent.putExtra("catalogName",
                ((ImageItem)this.adapter.items.get(this.position)).getCatalogName());
        intent.putExtra("catalogID",
                ((ImageItem)this.adapter.items.get(this.position)).getCatalogId());
        this.adapter.context.startActivity(intent);
    }
}
