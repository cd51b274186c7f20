/*
 * Turns a list of KeyValue entries into rows for a PhysicalBookBlock list. getView inflates a row
 * or reuses a recycled one, then stores the row and its ItemHolder on the block. It writes the
 * entry's trimmed value into the block's label and its formatted unit into the block's price. It
 * then calls block.updateUIResource, which puts those fields on screen. The block holds only one
 * row's state at a time, so each getView call must finish binding its row before the next call
 * overwrites those fields.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.obletec.bplusc.presenter.chapter.KeyValue;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

final class BlockItemAdapter extends BaseAdapter
{
    final PhysicalBookBlock block;

    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the list passed in as gift, read directly by getCount and getItem; each element is
     * cast to KeyValue in getView.
     */
    private ArrayList items;

    public BlockItemAdapter(PhysicalBookBlock block,Context context, ArrayList gift)
    {
        super();
        this.block = block;
        this.context = context;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = gift;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        final int pos = position;

        if (convertView == null)
        {
    		convertView = inflater.inflate(R.layout.physicalbook_price_item, null);
            // The holder lives on the block rather than only in the row's tag, because
            // updateUIResource looks up and fills its TextViews.
            block.viewHolder = new ItemHolder(block);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.physical_price_item_layout);
            // The minimum height matches the per-row height that PhysicalBookBlock multiplies by
            // the item count to size the whole list.
            layout.setMinimumHeight((int)(block.context.getResources().getDimension(R.dimen.ListItem_height_twoLine_layout)));
            convertView.setTag(block.viewHolder);
        }
        else
        {
            block.viewHolder = (ItemHolder) convertView.getTag();
        }

		block.itemView = convertView;		
		
        // A null item or null value leaves this row with an empty label and price.
        block.label = "";
        block.price = "";
        try
        {
        	block.label = ((KeyValue) items.get(pos)).getValue().trim();
        	// When the unit is null, price stays the empty literal set above, and updateUIResource
        	// then clears the price text.
        	if (((KeyValue) items.get(pos)).getUnit() != null)
        	{
        	    block.price = StringUtils.formatPrice(((KeyValue) items.get(pos)).getUnit());
        	}      
        }
        catch(NullPointerException e)
        {
        }

        // Binding happens here, after label and price are set; calling it earlier would show the
        // previous row's values.
        block.updateUIResource();
        
        return convertView;
        
    }
}
