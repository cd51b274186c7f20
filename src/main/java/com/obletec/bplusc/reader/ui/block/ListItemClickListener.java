/*
 * Opens PhysicalBookAbstract when a book row in a ListBlock is tapped, passing the entry's author
 * field as the content id, the block's summary as the page id and its label as the block id. Any
 * exception is printed and swallowed.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.view.BookInfo;

final class ListItemClickListener implements AdapterView.OnItemClickListener
{
	final ListBlock block;

	ListItemClickListener(ListBlock block)
	{
		this.block = block;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			Intent intent = new Intent(this.block.context, PhysicalBookAbstract.class);
			// Reads from the adapter attached to the list; an entry that is not a BookInfo throws
			// and is caught below.
			BookInfo info = (BookInfo) this.block.listView.getAdapter().getItem(position);
			intent.putExtra("CONTENT_ID_TAG", info.author);
			intent.putExtra("PAGE_ID_TAG", this.block.summary);
			intent.putExtra("BLOCK_ID_TAG", this.block.label);
			this.block.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
