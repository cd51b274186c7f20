/*
 * Opens the book abstract screen when a row in a CoverListBlock's list is tapped, passing the
 * row's BookInfo author field as CONTENT_ID_TAG and the block's viewType, summary and label as the
 * other extras.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.view.BookInfo;

final class BookItemClickListener2 implements AdapterView.OnItemClickListener {

    /**
     * 书的列表项被点击后，启动abstract界面
     */
    public final void onItemClick(AdapterView parent, View view,
            int position, long id) {
        // Any failure, such as an adapter item that is not a BookInfo or a position past the
        // loaded items, is printed and no screen is started.
        try {
            BookInfo bookInfo = (BookInfo) owner.listView.getAdapter()
                    .getItem(position);
            String articleId = bookInfo.author;
            Intent intent = new Intent();
            intent.setClass(owner.context, PhysicalBookAbstract.class);
            intent.putExtra("SpecialArea_ID", owner.viewType);
            intent.putExtra("CONTENT_ID_TAG", articleId);
            intent.putExtra("PAGE_ID_TAG", owner.summary);
            intent.putExtra("BLOCK_ID_TAG", owner.label);

            owner.context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final CoverListBlock owner;

    BookItemClickListener2(CoverListBlock coverListBlock) {
        owner = coverListBlock;
    }
}
