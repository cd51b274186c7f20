/*
 * Opens PhysicalBookAbstract for the row at a stored position. It passes the item's author field
 * as CONTENT_ID_TAG, together with the owning view's viewType, summary and label.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.view.BookInfo;

final class ClassicBlockItemClickListener implements View.OnClickListener {

	private final int position;
	
	final ClassicBlockAdapter adapter;

	ClassicBlockItemClickListener(final ClassicBlockAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The item is fetched from the adapter's list at click time, so the position must still be
		// in range for the current list.
		String cbid = ((BookInfo) adapter.items.get(position)).author;
		Intent intent = new Intent(adapter.owner.context,
                PhysicalBookAbstract.class);

		intent.putExtra("SpecialArea_ID", adapter.owner.viewType);
		intent.putExtra("CONTENT_ID_TAG", cbid);
		intent.putExtra("PAGE_ID_TAG", adapter.owner.summary);
		intent.putExtra("BLOCK_ID_TAG",	adapter.owner.label);
		adapter.owner.context.startActivity(intent);
	}
}
