/*
 * Handles taps on rows of the owner's ListView by opening PhysicalBookAbstract. The tapped item's
 * author field goes as CONTENT_ID_TAG, together with the owner's viewType, summary and label.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.view.BookInfo;

/**
 * Click listener of list view items.
 */
final class ListBlockItemClickListener implements AdapterView.OnItemClickListener {
	
	final ListBlockView2 owner;

	ListBlockItemClickListener(final ListBlockView2 listBlockView2) {
		owner = listBlockView2;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		try {

            // The position from onItemClick indexes the ListView's adapter. Any exception,
            // including a null listView after release, is logged and the tap does nothing.
            String cbid = ((BookInfo) owner.listView.getAdapter().getItem(position)).author;
			Intent intent = new Intent(owner.context, PhysicalBookAbstract.class);
			
			intent.putExtra("SpecialArea_ID", owner.viewType);
			intent.putExtra("CONTENT_ID_TAG", cbid);
			intent.putExtra("PAGE_ID_TAG", owner.summary);
			intent.putExtra("BLOCK_ID_TAG", owner.label);
			owner.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
