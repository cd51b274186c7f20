/*
 * Opens HotWordsIntroduce when an author cell is tapped, passing the entry's author field as the
 * id, its category field as the name and the block's label as blockID. Any exception during lookup
 * or launch is printed and swallowed.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.view.BookInfo;

/** 
 * 作者，热门考霸列表点击响应，传入作者ID，跳入资料查询
 *
 */
final class AuthorItemClickListener implements AdapterView.OnItemClickListener
{
    final AuthorBlock block;

    AuthorItemClickListener(AuthorBlock block)
    {
        this.block = block;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        try
        {
        	// Reads through the block's adapter field; after AuthorBlock.release that is null and
        	// the exception is caught below.
        	BookInfo info = (BookInfo) this.block.adapter.getItem(position);
            String authorID = info.author;
            // The category field is the same text AuthorAdapter shows in the cell.
            String authorName = info.category;
            Intent intent = new Intent(this.block.context, HotWordsIntroduce.class);
            intent.putExtra("mHotwordsId", authorID);
            intent.putExtra("mHotwordsName", authorName);
            intent.putExtra("blockID", this.block.label);
            this.block.context.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
