/*
 * Adapter for the ListView inside ListBlockView2, binding each BookInfo into a classic_block_item
 * row that is reused when the list passes one back. Each bind looks up the child views again and
 * attaches a new ListBlockButtonClickListener for the current position. It then fills the icon,
 * the button text and the two texts from the item. Unlike ClassicBlockAdapter, it shows the
 * category in full and makes the icon visible again when status is non-zero.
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

/**
 * 分类展示控件的item的内容填充类。
 */
final class ListBlockAdapter extends BaseAdapter {

    protected LayoutInflater inflater;

    protected ArrayList items;

    protected Context context;
    
    final ListBlockView2 owner;


    public ListBlockAdapter(ListBlockView2 listBlockView2, Context _context,
            ArrayList _items) {
    	owner = listBlockView2;
        context = _context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = _items;
    }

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

    /**
     * Holder of the row currently being bound; it is reassigned on each getView call, so it means
     * something only during that call.
     */
    private ListBlockViewHolder viewholder;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BookInfo info = (BookInfo) items.get(position);
        if (null == convertView) {
            viewholder = new ListBlockViewHolder(this);
            convertView = inflater.inflate(R.layout.classic_block_item, parent, false);
        }else {
            viewholder = (ListBlockViewHolder) convertView.getTag();
        }
        viewholder.icon = (ImageView) convertView.findViewById(R.id.classic_icon);
        viewholder.button = (Button) convertView.findViewById(R.id.classic_button);
        viewholder.title = (TextView) convertView.findViewById(R.id.classic_text);
        viewholder.recommend = (TextView) convertView.findViewById(R.id.classic_recommend);
        viewholder.button.setFocusable(false);
        // A new listener on each bind keeps the button tied to the row's current position after
        // recycling.
        viewholder.button.setOnClickListener(new ListBlockButtonClickListener(this, position));
        convertView.setTag(viewholder);
        
        viewholder = (ListBlockViewHolder) convertView.getTag();
        // A recycled row may have had its icon hidden, so the non-zero case makes it visible again
        // before loading status as a drawable id.
        if (info.status == 0) {
            viewholder.icon.setVisibility(View.GONE);
        }
        else {
            viewholder.icon.setVisibility(View.VISIBLE);
            viewholder.icon.setImageResource(info.status);
        }
        String tag = info.bookId;
        // Example: "ABCDEFG" shows as "ABCD".
        if (tag != null && tag.length() > 4) {
            tag = tag.substring(0, 4);
        }
        viewholder.button.setText(tag);
        String styleName = info.category;
        
        viewholder.title.setText(styleName);
        viewholder.recommend.setText(info.bookName);
        return convertView;
    }
    
}
