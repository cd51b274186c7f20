/*
 * Feeds the shopping cart's items to a ListView, reading them live from detail.cart.contents on
 * each call rather than from its own lists. Each row shows a running number, the item name, a
 * count picker, the unit price and a remove button. Rows are recycled through a PickerViewHolder
 * stored as the view's tag. Each bind attaches fresh remove and picker listeners tied to the
 * current position, so a reused row acts on the item it now shows.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obletec.bplusc.controls.NumberPicker;
import com.obletec.bplusc.presenter.content.CartContent;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

final class  CartItemAdapter2 extends BaseAdapter {
    protected Context context;
    ArrayList items;
    ArrayList selectedItems;
    ListView listView;
    /**
     * Holder of the row bound most recently; each getView call overwrites it.
     */
    PickerViewHolder holder;
	final ShoppingCartDetail detail;

    /**
     * @param shoppingCartDetail
     *            购物车详情页面
     * @param context
     *            上下文
     * @param listView
     *            商品列表
     */
    public CartItemAdapter2(ShoppingCartDetail shoppingCartDetail, final Context context,final ListView listView) {
    	this.detail=shoppingCartDetail;
        this.context = context;
        this.listView = listView;
        items = new ArrayList();
        selectedItems = new ArrayList();
    }

    /**
     * @Description: 获取购物车集合的数量
     *
     * @return int 购物车集合的数量
     *
     * @see CartItemAdapter2#getCount()
     */
    @Override
    public final int getCount() {
        // Counts whatever cart detail holds at the time of the call, so a replaced cart shows up
        // once the list is redrawn.
        return detail.cart.contents.size();
    }

    /**
     * @Description: 获取购物车
     *
     * @param position
     *            显示项目的索引
     * @return Object 访问购物车项目列表中指定位置的数据项
     *
     * @see CartItemAdapter2#getItem(int)
     */
    @Override
    public final Object getItem(final int position) {
        return detail.cart.contents.get(position);
    }

    /**
     * @Description: 获取购物车
     *
     * @param position
     *            显示项目的索引
     * @return long 获得当前购物车集合索引
     *
     * @see CartItemAdapter2#getItemId(int)
     */
    @Override
    public final long getItemId(final int position) {
        return position;
    }

    /**
     * @Description: 获取购物项内容
     *
     * @param position
     *            显示项目的索引
     * @param convertView
     *            布局View
     * @param parent
     *            父类为ViewGroup
     * @return View
     *
     * @see CartItemAdapter2#getView(int, View, ViewGroup)
     */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // A position past the end is clamped to the last item: with 3 items, position 5 binds
        // index 2. The listeners below still receive the unclamped position.
        int p=0;
        if(position<detail.cart.contents.size() ) {
            p=position;
        } else {
            p=detail.cart.contents.size()-1;
        }
        CartContent content=(CartContent) detail.cart.contents.get(p);
        View view = convertView;
        // A new row inflates the layout, finds and skins its views once and keeps them in the
        // holder. The recycled branch reads that same holder back from the tag.
        if (view == null) {
            holder = new PickerViewHolder(this);
            view = detail.layoutInflater.inflate(R.layout.shoppingcart_content_listview_item_listview_item, parent,
                    false);

            holder.addressView = (TextView) view.findViewById(R.id.shoppingcart_content_listview_item_good_num);
            holder.addressView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            holder.nameView = (TextView) view.findViewById(R.id.shoppingcart_content_listview_item_good);
            holder.nameView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            holder.phoneView = (TextView) view.findViewById(R.id.shoppingcart_content_listview_item_price);
            holder.phoneView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            holder.picker = (NumberPicker) view.findViewById(R.id.shoppingcart_content_listview_item_numberpicker);
            holder.button = (Button) view.findViewById(R.id.shoppingcart_content_listview_item_button_remove);
            holder.button.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.shoppingcart_btn_remove));
            TextView countLabel=(TextView) view.findViewById( R.id.shoppingcart_content_listview_item_count_text1 );
            countLabel.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            // Both listeners get the live contents list and this position, so the remove button
            // and the picker act on that entry.
            holder.button.setOnClickListener( new OrderConfirmClickListener(this, detail.cart.contents, position, listView));
            holder.picker.setOnValueChangeListener( new PickerChangeListener(this, detail.cart.contents, position));
        } else {
            holder = (PickerViewHolder) view.getTag();
            
            // Listeners are replaced on reuse because the holder's old ones still point at the
            // row's earlier position.
            holder.button.setOnClickListener( new OrderConfirmClickListener(this, detail.cart.contents, position, listView));
            holder.picker.setOnValueChangeListener( new PickerChangeListener(this, detail.cart.contents, position));
        }
        view.setTag(holder);
        
        int count = getCount();
        // 先用总数的位数测量序号宽度，保证各行序号对齐
        holder.addressView.setText((new StringBuilder(String.valueOf(count))).append(".").toString());
        // measure(0,0) passes UNSPECIFIED specs, which gives the text's natural width. For
        // example, with 12 items the label is first sized for "12." and then set to "3." for the
        // third row, so every row number takes the two-digit width.
        holder.addressView.measure(0,0);
        float surposeWith = holder.addressView.getMeasuredWidth();
        Logger.error("dev", "surposeWith="+surposeWith);
        // When measuring gives zero, no width is forced, and the label keeps the width it already
        // has.
        if(surposeWith != 0){
            holder.addressView.setWidth((int)surposeWith);
        }
        
        // Displayed numbers start at 1, so position 0 shows "1.".
        holder.addressView.setText((new StringBuilder(String.valueOf(position+1))).append(".").toString());
        CartContent cartContent = content;
        holder.nameView.setText(cartContent.contentName);
        holder.picker.setValue(cartContent.count);
        holder.picker.updateDisplay();
        // The price text is the shoppingcart_price string, then the formatted singlePrice, then
        // shoppingcart_price2, joined with nothing between them.
        holder.phoneView.setText((new StringBuilder(String.valueOf(ShoppingCartDetail.instance.getString(R.string.shoppingcart_price)))).append(
				StringUtils.formatPrice(cartContent.singlePrice)).append(ShoppingCartDetail.instance.getString(R.string.shoppingcart_price2)).toString());
        // Clears any pressed state a recycled view may still carry.
        view.setPressed(false);
        return view;
    }

}
