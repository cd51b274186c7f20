/*
 * Binds the same BookInfo list as CatalogAdapter to rows of the same layout, with the same
 * four-character button label and category text. Here the whole row is also clickable through
 * ItemClickListener, and the button uses ItemButtonClickListener. Unlike CatalogAdapter, it never
 * reads convertView and inflates a new row on every getView call. ListBlockView3 keeps it in its
 * listAdapter field.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

final class PaymonthAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    
    /**
     * Raw list; getView casts every element to BookInfo.
     */
    protected ArrayList items;
    
    final ListBlockView3 owner;
    
    protected Context context;
    
    public PaymonthAdapter(ListBlockView3 owner, Context context,
            ArrayList items) {
        this.owner = owner;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int pos) {
        return this.items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        BookInfo item = (BookInfo) this.items.get(pos);
        // A new holder and view are made on each call, so no recycled row is used.
        ItemViewHolder holder = new ItemViewHolder(this);
        View v = this.inflater.inflate(R.layout.subject_paymonth_block_item,
                parent, false);
        
        holder.button = (Button) v.findViewById(R.id.catalog_button);
        holder.button.setFocusable(false);
        holder.bookText = (TextView) v.findViewById(R.id.catalog_book_text);
        v.setTag(holder);
        
        holder = (ItemViewHolder) v.getTag();
        
        // Same truncation as the catalog rows: null becomes "", and "ABCDEFG" becomes "ABCD".
        String buttonTxt = item.bookId;
        if (buttonTxt == null) {
            buttonTxt = "";
        } else if (buttonTxt.length() > 4) {
            buttonTxt = buttonTxt.substring(0, 4);
        }
        
        holder.button.setText(buttonTxt);
        holder.button.setOnClickListener(new ItemButtonClickListener(this, item));
        
        String bookText = item.category;
        if (bookText == null) {
            bookText = "";
        }
        holder.bookText.setText(bookText);
        // The row listener holds pos, so it acts on whatever item sits at that index when clicked.
        v.setOnClickListener(new ItemClickListener(this,pos));
        return v;
    }
}
