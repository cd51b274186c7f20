/*
 * Binds cart content entries to list rows that show a running number, a name, a unit price, a
 * quantity picker and a remove button. getCount caps the list at two rows. Each bound row gets new
 * RemoveClickListener and QuantityChangeListener instances tied to its position, and those
 * listeners send removals and quantity changes back to the owning ShoppingCartView. Name widths
 * are computed from the activity's screen width.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obletec.bplusc.controls.NumberPicker;
import com.obletec.bplusc.presenter.content.CartContent;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * Adapter afforded for cart items list view display
 */
final class CartItemAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Backing list of CartContent entries, read by position here; the same list reference is
     * handed to each row's listeners.
     */
    protected ArrayList items;
    ListView listView;
    ArrayList pendingItems;
    /**
     * Holder of the row most recently bound, reassigned on every getView call.
     */
    ViewHolder2 holder;
    final ShoppingCartView cart;

    public CartItemAdapter(ShoppingCartView cart, Context context, ArrayList items, ListView listView) {
        this.cart = cart;
        this.listView = listView;
        this.items = items;
        this.context = context;
        pendingItems = new ArrayList();
        // The service name string equals Context.LAYOUT_INFLATER_SERVICE; this inflater builds
        // every new row in getView.
        inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    }

    /**
     * Return the size of the show list when packing the list up.
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Shows at most two rows: five entries report 2, one entry reports 1, and an empty list
        // reports 0.
        return Math.min(items.size(), 2);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Clamps the index to the last entry, so a position past the end, such as 3 with two
        // items, binds the last item instead of throwing.
        CartContent content = (CartContent) items.get(position < items.size() ? position : items.size() - 1);
        // New rows inflate the layout and attach listeners. Recycled rows take their holder from
        // the tag and get listeners for their new position.
        if (convertView == null) {
            holder = new ViewHolder2(this);
            convertView = inflater.inflate(R.layout.shoppingcart_content_listview_item_listview_item, parent, false);

            TextView countText = (TextView) convertView.findViewById(R.id.shoppingcart_content_listview_item_count_text1);
            countText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));

            holder.goodsNum = (TextView) convertView.findViewById(R.id.shoppingcart_content_listview_item_good_num);
            holder.goodsNum.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            holder.goodsName = (TextView) convertView.findViewById(R.id.shoppingcart_content_listview_item_good);
            holder.goodsName.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            holder.price = (TextView) convertView.findViewById(R.id.shoppingcart_content_listview_item_price);
            holder.price.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            holder.numberPicker = (NumberPicker) convertView.findViewById(R.id.shoppingcart_content_listview_item_numberpicker);
            holder.removeButton = (Button) convertView.findViewById(R.id.shoppingcart_content_listview_item_button_remove);
            holder.removeButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.shoppingcart_btn_remove));

            // The listener captures this position and reads items at that index when it fires.
            holder.removeButton.setOnClickListener(new RemoveClickListener(this, items, position, listView));

            holder.numberPicker.setOnValueChangeListener(new QuantityChangeListener(this, items, position));
        } else {
            holder = (ViewHolder2) convertView.getTag();
            holder.removeButton.setOnClickListener(new RemoveClickListener(this, items, position, listView));
            holder.numberPicker.setOnValueChangeListener(new QuantityChangeListener(this, items, position));
        }
        // Keeps the holder on the row so a recycled row can reuse its child views.
        convertView.setTag(holder);
        // Rows are numbered from 1, so position 0 shows "1.".
        holder.goodsNum.setText(new StringBuilder(String.valueOf(position + 1)).append(".").toString());
        String contentName = content.contentName;
        holder.goodsName.setText(contentName);
        // Spec 0 is an UNSPECIFIED measure, which gives the label its natural width before the
        // name is sized.
        holder.goodsNum.measure(0, 0);
        int width0 = holder.goodsNum.getMeasuredWidth();
        int screenWidth = (cart.activity.getWindowManager().getDefaultDisplay().getWidth());
        // Name width is the screen width minus both left compound paddings and the number's width;
        // a 720 px screen, paddings of 10 and 8, and a 30 px number give 672 px.
        holder.goodsName.setWidth(screenWidth - holder.goodsName.getCompoundPaddingLeft() - holder.goodsNum.getCompoundPaddingLeft() - width0);
        holder.goodsName.invalidate();
        holder.goodsName.requestLayout();

        // The picker takes the stored count and is then redrawn with updateDisplay.
        holder.numberPicker.setValue(content.count);
        holder.numberPicker.updateDisplay();
        // Price text is the prefix string, then the formatted unit price, then the suffix string.
        holder.price.setText(new StringBuilder(String.valueOf(cart.activity.getString(R.string.shoppingcart_price))).append(StringUtils.formatPrice(content.singlePrice)).append(cart.activity.getString(R.string.shoppingcart_price2)).toString());
        convertView.requestLayout();
        // Clears any pressed state a recycled row carried over.
        convertView.setPressed(false);
        return convertView;
    }
}
