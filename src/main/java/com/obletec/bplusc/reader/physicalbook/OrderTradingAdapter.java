/*
 * List adapter that shows at most three OrderItem rows for a PhysicalBookOrderView. Each row holds
 * a numbered order line built from a page string and the order number, the content names after a
 * three-space indent, and the cpName. A row is inflated only when no recycled view is passed in;
 * otherwise the holder stored in the view's tag is reused. On every call the text views are looked
 * up again and recoloured from SkinManager.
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

/***
 * @hide <br>
 *       订单列表适配器 <br>
 *       节点适配器 :OrderTradingAdapter <br>
 * 
 * */
final class OrderTradingAdapter extends BaseAdapter {
    /**
     * The owning page; its parent activity supplies the label string for the order-number line.
     */
    final PhysicalBookOrderView page;
    /** 上下文实例 */
    protected Context context;

    /** 布局填充 */
    protected LayoutInflater inflater;

    /** 订单数据 */
    protected java.util.ArrayList items;

    /**
     * The list is stored as given and not copied; the inflater is fetched once from the context.
     */
    public OrderTradingAdapter(final PhysicalBookOrderView page,Context context, ArrayList items) {
        this.page = page;
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * Caps the row count at three: a list of 5 gives 3, a list of 2 gives 2, and an empty list
     * gives 0.
     */
    @Override
    public int getCount() {
        // 最多显示3条
        return items.size()<3?items.size():3;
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
        View view = convertView;
        OrderTradingViewHolder holder;

        OrderItem item = (OrderItem) items.get(position);

        // The background is set only on freshly inflated rows, so a recycled row keeps the
        // drawable it got when it was created.
        if (view == null) {
            holder = new OrderTradingViewHolder(this);
            view = inflater.inflate(R.layout.bookstore_order_trading_item,
                    parent, false);
            view.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.list_item_bg));
        } else
            holder = (OrderTradingViewHolder) view.getTag();

        holder.orderIdView = (TextView) view
                .findViewById(R.id.bookstore_order_trading_orderid);
        holder.orderIdView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        holder.contentView = (TextView) view
                .findViewById(R.id.bookstore_order_trading_contentName);
        holder.contentView.setTextColor(SkinManager.getColor(R.color.order_info_item_content));
        holder.cpNameView = (TextView) view
                .findViewById(R.id.bookstore_order_trading_cpName);
        holder.cpNameView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        
        //隐藏分隔线
        view.findViewById(R.id.divder).setVisibility(View.GONE);
        
		view.setTag(holder);
		
        String orderIdStr = "";
        String contentName = "";
        String cpNameStr = "";

        // Turns the zero-based position into a one-based row number, so position 0 with orderNo A1
        // gives "1.<label> A1".
        position++;

        holder = (OrderTradingViewHolder) view.getTag();

        if (item.orderNo != null) {
            orderIdStr = position
                    + "."
                    + page.mParent.getString(R.string.book_store_order_orderidstr)
                    + " " + item.orderNo;
        }

        if (item.contentName != null) {
            String space = "";
            for (int i = 0; i < 3; i++) {
                space = space + " ";
            }
            contentName += space;

            // Splitting on "、" and rejoining with the same separator rebuilds the names unchanged,
            // so "X、Y" becomes "   X、Y"; trailing empty parts that split drops are not restored.
            String[] nameStrs = item.contentName.split("、");
            int count = nameStrs.length;
            for (int k = 0; k < count; k++) {
                if (k == count - 1) {
                    contentName += nameStrs[k];
                } else {
                    contentName += nameStrs[k] + "、";
                }
            }
        }

        if (item.cpName != null) {
            cpNameStr = item.cpName;
        }

        holder.orderIdView.setText(orderIdStr);
        holder.contentView.setText(contentName);
        holder.cpNameView.setText(cpNameStr);

        // 取消按下状态
        view.setPressed(false);
        return view;
    }

}
