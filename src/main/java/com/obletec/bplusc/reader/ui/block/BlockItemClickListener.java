/*
 * Handles a tap on a row of a SingleListBlock2 list. It reads the tapped BookInfo from the list's
 * adapter and records its coverUrl as the block's selected entry. It then opens RankOtherPage with
 * that entry's category and coverUrl plus the block's otherId, summary and label. Last, it posts
 * message 0 to the block's handler 200 ms later, so that ListUpdateHandler moves the entry to the
 * top.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.view.BookInfo;

final class BlockItemClickListener implements AdapterView.OnItemClickListener {
    /**
	 * constructor
	 * @param singleListBlock
	 */
    BlockItemClickListener(SingleListBlock2 singleListBlock) {
        
        this.block = singleListBlock;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {

            // 获取条目对象的数据
            BookInfo item = (BookInfo) block.innerList.getAdapter().getItem(position);

            String catalogName = item.category;
            
            // 设置跳转界面需要接收的数据
            block.selectedTitle = item.coverUrl;

            Intent intent = new Intent(block.context, RankOtherPage.class);
            intent.putExtra("catalogName", catalogName);
            intent.putExtra("catalogID", item.coverUrl);
            intent.putExtra("mOtherID", block.otherId);
            
            intent.putExtra("PAGE_ID_TAG", block.summary);
            intent.putExtra("BLOCK_ID_TAG", block.label);

            block.context.startActivity(intent);
            
            // 延时更新条目顺序
            Message msg = block.handler.obtainMessage(0);
            // The list is reordered only after the new page has been started; if the block is
            // released first, its release runs the pending message at once.
            block.handler.sendMessageDelayed(msg, 200);
        } catch (Exception e) {
            // Any failure, such as a cast error, is printed and the tap is dropped.
            e.printStackTrace();
        }
    }
    
    final SingleListBlock2 block;
}
