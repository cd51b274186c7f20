/*
 * Opens RankOtherPage when a grid cell is tapped. It sends the item's category as catalogName, its
 * coverUrl as catalogID, and the owning view's otherId as mOtherID.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.view.BookInfo;

final class ClassicGridItemClickListener implements AdapterView.OnItemClickListener {
	
	final ClassicGridBlockView owner;

    ClassicGridItemClickListener(final ClassicGridBlockView classicGridBlockView) {
    	this.owner = classicGridBlockView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // The item comes from the grid's own adapter at tap time. Any exception, such as a
            // null gridView after release, is logged and the tap is ignored.
            BookInfo item = (BookInfo) owner.gridView.getAdapter().getItem(position);
            Intent intent = new Intent(owner.hostContext, RankOtherPage.class);
            intent.putExtra("catalogName", item.category);
            intent.putExtra("catalogID", item.coverUrl);
            intent.putExtra("mOtherID", owner.otherId);
            owner.hostContext.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
