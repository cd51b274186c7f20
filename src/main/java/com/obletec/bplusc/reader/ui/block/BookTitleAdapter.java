/*
 * Adapter that feeds a grid one text cell per item. It casts each list element to BookInfo and
 * shows its category field as the cell label. A recycled cell is reused when one is passed in.
 * Every bind reapplies the skin text colour and background from SkinManager, so a skin change
 * appears once the grid rebinds.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

public final class BookTitleAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Raw list shared with the caller. Its elements must be BookInfo, since getView casts them,
     * and changes to it are shown only when the grid rebinds.
     */
    private ArrayList items;

    /**
     * @param context context used to obtain the layout inflater
     * @param _items list of BookInfo items
     */
    public BookTitleAdapter(Context context, ArrayList _items) {
        items = _items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position doubles as the id, so an id does not stay with its item when the list
        // changes.
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	BookInfo info = (BookInfo) items.get(position);
    	TextView titleView;
    	if (null == convertView) {
			// Each bound cell is held only in a local variable and returned to the grid.
			titleView = (TextView) inflater.inflate(R.layout.book_classic_item, null);
		}else {
			titleView = (TextView) convertView;
		}
		if(null != titleView){
			// Colour and background are set on every bind, not only on inflation, so recycled
			// cells also take the current skin.
			titleView.setTextColor(SkinManager.getColor(R.color.Unite_Blue_Text));
		}
		titleView.setText(info.category);
		titleView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.classify_block_item_bg));

        return titleView;
    }
}
