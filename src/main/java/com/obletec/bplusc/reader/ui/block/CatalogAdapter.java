/*
 * Binds a list of BookInfo objects to list rows built from the subject_paymonth_block_item layout.
 * Each row shows a button labelled with at most the first four characters of the item's bookId,
 * plus a text with its category. ListBlockView3 builds this adapter over the same list it gives
 * PaymonthAdapter and sets it on its ListView. Each row button gets a CatalogClickListener that
 * may open a detail screen for that item. Rows handed back by the ListView are reused, and their
 * holder is read from the view's tag.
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

final class CatalogAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    
    /**
     * Raw list; getView casts every element to BookInfo, so an element of any other type fails
     * there with a ClassCastException.
     */
    protected ArrayList items;
    
    final ListBlockView3 owner;
    
    protected Context context;
    
    public CatalogAdapter(ListBlockView3 owner, Context context,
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
        // The position doubles as the row id, so ids follow list order rather than the items
        // themselves.
        return pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        CatalogViewHolder holder = null;
        View v = convertView;
        // A null convertView means there is no recycled row, so a new holder and view are made;
        // otherwise the holder stored in the tag on an earlier call is reused.
        if (convertView == null) {
            holder = new CatalogViewHolder(this);
            v = this.inflater.inflate(R.layout.subject_paymonth_block_item,
                    parent, false);
        } else {
            holder = (CatalogViewHolder) convertView.getTag();
        }
        
        BookInfo item = (BookInfo) this.items.get(pos);
        // The views are looked up again on every call, recycled or not, so the holder always
        // points into v. Keeping the button unfocusable lets the row itself still take list item
        // clicks.
        holder.button = (Button) v.findViewById(R.id.catalog_button);
        holder.button.setFocusable(false);
        holder.bookText = (TextView) v.findViewById(R.id.catalog_book_text);
        v.setTag(holder);
        
        holder = (CatalogViewHolder) v.getTag();
        
        // Caps the button label at four characters: null becomes "", "ABCDEFG" becomes "ABCD", and
        // "AB" stays "AB".
        String buttonTxt = item.bookId;
        if (buttonTxt == null) {
            buttonTxt = "";
        } else if (buttonTxt.length() > 4) {
            buttonTxt = buttonTxt.substring(0, 4);
        }
        
        holder.button.setText(buttonTxt);
        // A fresh listener is set on each bind so a recycled button acts on the item now shown at
        // this position.
        holder.button.setOnClickListener(new CatalogClickListener(this, item));
        String bookText = item.category;
        if (bookText == null) {
            bookText = "";
        }
        holder.bookText.setText(bookText);
        return v;
    }
}
