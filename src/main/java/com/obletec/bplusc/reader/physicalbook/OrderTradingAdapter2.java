/*
 * List adapter for OrderMore that shows one row per OrderItem: an indexed order number line, the
 * content names and the cp name. Rows are inflated from one layout and reused through a ViewHolder
 * kept in the view tag. Colours and the row background come from SkinManager, and the adapter
 * keeps the passed list itself.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/** 
 * 交易信息列表适配器
 * 
 */
final class OrderTradingAdapter2 extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;

    /**
     * Raw list of OrderItem objects; getView casts each entry, so an entry of any other type fails
     * there.
     */
    protected ArrayList items;
    
    final OrderMore owner;

    public OrderTradingAdapter2(OrderMore owner, Context context, ArrayList tradingRecordList) {
        this.owner = owner;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = tradingRecordList;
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
        // Row ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        OrderItem tradingRecord = (OrderItem) items.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.bookstore_order_trading_item, parent, false);
            // The background is set only when a row is first inflated; reused rows keep the one
            // they already have.
            convertView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list_item_bg));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The TextViews are looked up and recoloured on every call, for reused rows too, and the
        // holder is stored back in the tag.
        holder.orderIdView = (TextView) convertView
                .findViewById(R.id.bookstore_order_trading_orderid);
        holder.orderIdView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        holder.contentNameView = (TextView) convertView
                .findViewById(R.id.bookstore_order_trading_contentName);
        holder.contentNameView.setTextColor(SkinManager.getColor(R.color.order_info_item_content));
        holder.cpNameView = (TextView) convertView.findViewById(R.id.bookstore_order_trading_cpName);
        holder.cpNameView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        convertView.findViewById(R.id.divder).setVisibility(View.GONE);

        convertView.setTag(holder);

        // Rows are numbered from 1, so position 0 shows "1." before the order id label.
        int index = position + 1;

        holder = (ViewHolder) convertView.getTag();

        String orderIdStr = "";
        String contentNameStr = "";
        String cpNameStr = "";
        if (tradingRecord.orderNo != null) {
            orderIdStr = index + "." + owner.getString(R.string.book_store_order_orderidstr) + " " + tradingRecord.orderNo;

        }

        if (tradingRecord.contentName != null) {
            String padding = "";
            for (int i = 0; i < 3; i++) {
                padding += " ";
            }
            contentNameStr += padding;

            // Splitting on "、" and joining back with it keeps the text, e.g. "A、B" stays "A、B";
            // split drops trailing empty parts, so "A、" becomes "A".
            String contentNames[] = tradingRecord.contentName.split("、");
            for (int j = 0; j < contentNames.length; j++) {
                if (j == (contentNames.length - 1)) {
                    contentNameStr += contentNames[j];
                } else {
                    contentNameStr += contentNames[j] + "、";
                }
            }
        }

        if (tradingRecord.cpName != null) {
            cpNameStr = tradingRecord.cpName;
        }

        holder.orderIdView.setText(orderIdStr);
        holder.contentNameView.setText(contentNameStr);
        holder.cpNameView.setText(cpNameStr);

        convertView.setPressed(false);

        return convertView;
    }

}
