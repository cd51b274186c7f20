/*
 * Opens the PhysicalBookAbstract screen when a row of the owner's block list is tapped. It sends
 * the tapped BookInfo's author field as CONTENT_ID_TAG, together with the owner's viewType,
 * summary and label.
 */
package com.obletec.bplusc.reader.paper;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.view.BookInfo;

final class BlockItemClickListener implements AdapterView.OnItemClickListener
{
	final BlockListView2 owner;
	
	BlockItemClickListener(BlockListView2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try
		{
			// The adapter item at the tapped position must be a BookInfo. If the cast or anything
			// else in this block throws, the handler returns without starting a screen.
			BookInfo book = (BookInfo)owner.blockList.getAdapter().getItem(position);
			String targetUrl = book.author;
			
			Intent i = new Intent(owner.context, PhysicalBookAbstract.class);
	
			i.putExtra("SpecialArea_ID", owner.viewType);
			i.putExtra("CONTENT_ID_TAG", targetUrl);
			i.putExtra("PAGE_ID_TAG", owner.summary);
			i.putExtra("BLOCK_ID_TAG", owner.label);
			
			owner.context.startActivity(i);
		}
		catch(Exception e)
		{
			
		}
	}
}
