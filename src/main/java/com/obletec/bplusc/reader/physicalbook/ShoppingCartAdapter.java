/*
 * List adapter for the order screen that shows each ChapterInfo item as a row with a number, a
 * name, a quantity picker and a price. Rows are recycled through a view holder kept in the view's
 * tag. On every bind the number column is sized for the largest row number and the name fills the
 * rest of the screen width. The picker also gets a new ShoppingCartQuantityListener tied to the
 * row's position, so quantity changes reach the owning order.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obletec.bplusc.controls.NumberPicker;
import com.obletec.bplusc.reader.physicalbook.model.ChapterInfo;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

final class ShoppingCartAdapter extends BaseAdapter {
	/**
	 * Owning order screen; it supplies the window width and string resources and receives quantity
	 * changes.
	 */
	final PaperBookCreatOrder order;
	
    public ShoppingCartAdapter(
            PaperBookCreatOrder order, Context context, ArrayList articleItems) {
        super();
        this.order = order;
        items = articleItems;
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected Context context;

    protected ArrayList items;

    protected LayoutInflater inflater;
    
    /**
     * Holder of the row being bound, shared across calls and replaced on each getView, so it is
     * only meaningful during that call.
     */
    ShoppingCartViewHolder holder;

	public final int getCount() {
        return items.size();
    }

    public final Object getItem(final int position) {
        return items.get(position);
    }

    public final long getItemId(final int position) {
        return position;
    }

    public final View getView(final int position, View convertView,
            final ViewGroup parent) {
        // Items are cast to ChapterInfo, so the list must hold only that type.
        final ChapterInfo item = (ChapterInfo) items.get(position);
        
        if (convertView == null) {
        	
        	holder = new ShoppingCartViewHolder(this);
            convertView = inflater.inflate(
                    R.layout.shoppingcart_content_listview_item_listview_item, parent, false);
            
            holder.goodText = (TextView) convertView.findViewById(R.id.shoppingcart_content_listview_item_good);
            holder.goodText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            
            holder.priceText = (TextView) convertView.findViewById(R.id.shoppingcart_content_listview_item_price);
            holder.priceText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            holder.numberPicker = (NumberPicker) convertView.findViewById(R.id.shoppingcart_content_listview_item_numberpicker);
            holder.removeButton = (Button) convertView.findViewById(R.id.shoppingcart_content_listview_item_button_remove);
            holder.removeButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.shoppingcart_btn_remove));
            holder.quantityText = (TextView) convertView.findViewById(R.id.shoppingcart_content_listview_item_good_num);
            holder.quantityText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            
            //去掉最左边移除列表选项属性控件
            holder.removeButton.setVisibility(View.GONE);
            
            //订购量属性控件
            holder.numberPicker.setOnValueChangeListener(new ShoppingCartQuantityListener(this, items, position));
            // The listener is rebound with the current position each time the row is bound below.
            holder.numberPicker.init();
            
            ((TextView) convertView.findViewById(R.id.shoppingcart_content_listview_item_count_text1)).
                setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            ((TextView) convertView.findViewById(R.id.shoppingcart_content_listview_item_count_text2)).
                setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            
        } else {
        	
        	holder = (ShoppingCartViewHolder) convertView.getTag();
        }
        
        // The tag is set on both paths, so a recycled row always finds its holder.
        convertView.setTag(holder);

        // The label is first set to the item count plus a dot and measured, so every row reserves
        // the width of the longest number; with 12 items each row measures "12." before showing
        // its own "3.".
        holder.quantityText.setText(new StringBuilder().append(getCount()).append(".").toString());
        holder.quantityText.measure(0, 0);
        float number = holder.quantityText.getMeasuredWidth();

        // A zero measurement leaves the label width untouched.
        if (number != 0) {
        	
        	holder.quantityText.setWidth((int) number);
        }
        
        holder.quantityText.setText(new StringBuilder().append(position + 1).append(".").toString());

        String title = item.getChapterName();
         
        holder.goodText.setText(title);
        
        // Measured after the fixed width was applied, so this value is the reserved number column
        // width.
        holder.quantityText.measure(0, 0);
		int quantity = holder.quantityText.getMeasuredWidth();
        
        // The name gets the screen width minus both views' left compound padding and the number
        // column, e.g. 720 - 10 - 4 - 40 = 666 pixels.
        int screenWidth = order.getWindowManager().getDefaultDisplay().getWidth();  
        
        holder.goodText.setWidth(screenWidth - holder.goodText.getCompoundPaddingLeft()
        							- holder.quantityText.getCompoundPaddingLeft() - quantity);
        
        holder.goodText.invalidate();
        holder.goodText.requestLayout();
        
        holder.numberPicker.setOnValueChangeListener(new ShoppingCartQuantityListener(this, items, position));
        // The picker shows the item's getProgress value as the quantity.
        holder.numberPicker.setValue(item.getProgress());
        holder.numberPicker.updateDisplay();

        // The price line wraps StringUtils.formatPrice of the item's getChapterId value between
        // the shoppingcart_price and shoppingcart_price2 resources.
        holder.priceText.setText(new StringBuilder().append(order.getString(R.string.shoppingcart_price)).
        							append(StringUtils.formatPrice(item.getChapterId())).
        							append(order.getString(R.string.shoppingcart_price2)).toString());
        
        // Clears any pressed state carried over from a recycled row.
        convertView.setPressed(false);
        
        return convertView;
    }
}
