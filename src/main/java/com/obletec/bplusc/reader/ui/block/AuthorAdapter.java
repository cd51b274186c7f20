/*
 * Supplies the cells of the author grid: each list entry is cast to BookInfo and shown as one
 * TextView whose text is the entry's category field and whose height is the static
 * AuthorBlock.textHeight. AuthorBlock creates it and sets that height in applyTheme before
 * attaching it, and AuthorItemClickListener reads entries back through getItem.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 作者适配器
 */
public final class AuthorAdapter extends BaseAdapter
{
    
    private ArrayList authors;
    private LayoutInflater inflater;

    /**
     * 初始化
     * 
     * @param context
     * @param authorList
     */
    public AuthorAdapter(Context context, ArrayList authorList)
    {
        this.authors = authorList;
        // The string "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this
        // fetches the system LayoutInflater.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount()
    {
        return this.authors.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.authors.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The id is just the position; ids are not stable across list changes.
        return position;
    }

    @Override
    public final View getView(final int index, View convertView, ViewGroup parent)
    {
        TextView author = null;
        // An entry that is not a BookInfo throws ClassCastException here.
        final BookInfo info = (BookInfo) this.authors.get(index);
        if (convertView == null)
        {
            // 布局填充
            author  = (TextView) this.inflater.inflate(
                    R.layout.book_classic_item_author,
                    null);
        }
        else
        {
            author  = (TextView) convertView;
        }
        // 动态设置textView高度
        author.setHeight(AuthorBlock.textHeight);
        author.setText(info.category);
        return author;
    }

}
