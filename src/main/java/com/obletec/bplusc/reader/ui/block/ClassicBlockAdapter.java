/*
 * Adapter that shows BookInfo items in the classic_block_item layout, inflating a new row on every
 * call. Each row has a button labelled with up to four characters of bookId, a title taken from
 * category and shortened to fit, and bookName as the recommend text. An optional icon takes its
 * drawable id from status. The button opens MainPageView through ClassicBlockButtonClickListener.
 * A row tap opens PhysicalBookAbstract through ClassicBlockItemClickListener, which reads context,
 * viewType, summary and label from the owning ListBlockView2.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

final class ClassicBlockAdapter extends BaseAdapter {

    protected LayoutInflater inflater;

    /**
     * The same list instance that ListBlockView2 also hands to ListBlockAdapter; the item click
     * listener reads it by position.
     */
    protected ArrayList items;

    protected Context context;

    public ClassicBlockAdapter(ListBlockView2 listBlockView2, Context _context,
                               ArrayList _items) {

    	owner = listBlockView2;
        this.context = _context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = _items;
    }
    
    final ListBlockView2 owner;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BookInfo info = (BookInfo) items.get(position);
        // 每次都新建item视图，不复用convertView
        ClassicBlockViewHolder holder = new ClassicBlockViewHolder(this);
        convertView = inflater.inflate(
                R.layout.classic_block_item, parent, false);
        holder.icon = (ImageView) convertView.findViewById(R.id.classic_icon);
        holder.button = (Button) convertView.findViewById(R.id.classic_button);
        // Keeps the button from taking focus away from the row's own click handling.
        holder.button.setFocusable(false);
        holder.title = (TextView) convertView.findViewById(R.id.classic_text);
        holder.recommend = (TextView) convertView.findViewById(R.id.classic_recommend);
        convertView.setTag(holder);
        holder = (ClassicBlockViewHolder) convertView.getTag();
        // A status of 0 hides the icon. Any other value goes to setImageResource, so it must be a
        // valid drawable resource id.
        if (info.status == 0) {
            holder.icon.setVisibility(View.GONE);
        }
        else {
            holder.icon.setImageResource(info.status);
        }
        String tag = info.bookId;
        if (tag != null && tag.length() > 4) {
            // Example: "ABCDEFG" becomes "ABCD"; null or shorter ids pass through unchanged.
            tag = tag.substring(0, 4);
        }
        holder.button.setText(tag);
        holder.button.setOnClickListener(new ClassicBlockButtonClickListener(this, info));
        String styleName = info.category;
        if (styleName != null && styleName.length() > 12) {
            // Titles longer than 12 characters keep their first 9 and gain "...", so a
            // 13-character category shows as 12 characters. One of exactly 12 is left unchanged.
            styleName = styleName.substring(0, 9);
            styleName = styleName + "...";
        }
        holder.title.setText(styleName);
        holder.recommend.setText(info.bookName);
        convertView.setOnClickListener(new ClassicBlockItemClickListener(this, position));
        return convertView;
    }
}
