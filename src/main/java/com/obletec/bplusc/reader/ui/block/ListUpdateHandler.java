/*
 * Runs the delayed reorder for SingleListBlock2. Message 0 finds the entry in chapters whose
 * coverUrl equals selectedTitle, and rewrites the adapter's list so that entry comes first. It
 * then redraws the list and saves selectedTitle under the block's otherId in ReaderPreferences.
 */
package com.obletec.bplusc.reader.ui.block;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.config.ReaderPreferences;

final class ListUpdateHandler extends Handler {
    /**
	 * constructor
	 */
    ListUpdateHandler(SingleListBlock2 singleListBlock) {
        
        this.block = singleListBlock;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only message 0 is acted on; other codes are ignored.
        switch (msg.what) {
        case 0:
            // indexOfItem returns 0 when no entry matches, so the list then keeps its stored
            // order.
            block.selectedIndex = SingleListBlock2.indexOfItem(block.chapters, block.selectedTitle);
            block.adapter.updateItems(block.chapters, block.selectedIndex);
            block.adapter.notifyDataSetChanged();
            
            // 保存选中的目录ID
            ReaderPreferences.setCatalogId(block.selectedTitle, block.otherId);
            ReaderPreferences.commit();
            break;
        }
    }
    
    final SingleListBlock2 block;
}
