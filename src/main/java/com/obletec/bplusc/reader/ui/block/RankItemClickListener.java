/*
 * Turns a tap on a rank row into a launch of PhysicalBookAbstract for the tapped book. The book's
 * author field is passed as the content id, together with the block's viewType, summary and label.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.view.BookInfo;

final class RankItemClickListener implements AdapterView.OnItemClickListener {
    final RankBlockView owner;
    
    RankItemClickListener(RankBlockView rankblockview) {
    	super();
    	owner = rankblockview;
    }
    @Override
    public final void onItemClick(AdapterView parent, View view,
                    int position, long id) {
    	try {
    		String contentId = ((BookInfo) owner.listView.getAdapter().getItem(position)).author;
    		Intent intentOnClickAbstract = null;
    		// Only kind 47 builds an intent, and that intent carries the block's viewType as
    		// SpecialArea_ID.
    		if (owner.kind == 47) {
        		intentOnClickAbstract = new Intent(owner.context,
                            PhysicalBookAbstract.class);
            intentOnClickAbstract.putExtra("SpecialArea_ID", owner.viewType);
    		}
       intentOnClickAbstract.putExtra("CONTENT_ID_TAG", contentId);
       intentOnClickAbstract.putExtra("PAGE_ID_TAG", owner.summary);
       intentOnClickAbstract.putExtra("BLOCK_ID_TAG", owner.label);
       owner.context.startActivity(intentOnClickAbstract);
		} catch (Exception e) {
			// Any exception from the lookup or the launch is printed, and the tap is dropped.
			e.printStackTrace();
		}
    }
}
