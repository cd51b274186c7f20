/*
 * Per-row click handler created by ClickableRankBlockAdapter. When the owning block's kind is 47,
 * it opens PhysicalBookAbstract for the book at its fixed position; for any other kind it does
 * nothing.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.view.BookInfo;

final class RankItemOnClickListener implements View.OnClickListener {
		final ClickableRankBlockAdapter owner;
    private final int position;
    
    RankItemOnClickListener(ClickableRankBlockAdapter clickablerankblockadapter, int position) {
    	owner = clickablerankblockadapter;
        this.position = position;
    }
    
    @Override
    public final void onClick(View v) {        
        // The BookInfo is looked up at click time, so position must still be valid in the
        // adapter's items; the author field supplies the content id.
        String contentId = ((BookInfo) owner.items.get(position)).author;   
        Intent intentOnClickAbstract = null;
        if (owner.owner.kind == 47) {
            intentOnClickAbstract = new Intent(owner.owner.context,
                        PhysicalBookAbstract.class);
            intentOnClickAbstract.putExtra("SpecialArea_ID", owner.owner.viewType);
        }
      // Any kind other than 47 leaves no intent, so the click ends here.
      if (intentOnClickAbstract == null) {
          return;
      }
      intentOnClickAbstract.putExtra("CONTENT_ID_TAG", contentId);
      intentOnClickAbstract.putExtra("PAGE_ID_TAG", owner.owner.summary);
      intentOnClickAbstract.putExtra("BLOCK_ID_TAG", owner.owner.label);
      owner.owner.context.startActivity(intentOnClickAbstract);
    }
}
