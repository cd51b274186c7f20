/*
 * Supplies the rows of the order product list shown by DeliveryListPage, one ChapterInfo per row.
 * getView inflates a row the first time, caches its TextViews in a DeliveryItemViewHolder stored
 * as the view tag, and reuses them for recycled rows. Each bind writes the product name, unit
 * price, quantity and a 1-based serial number, and attaches a DeliveryItemClickListener to the
 * name when the page is editable. The items list is the caller's list, not a copy, and
 * DeliveryItemClickListener reads it and context directly.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletec.bplusc.reader.physicalbook.model.ChapterInfo;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 订单商品列表Adapter
 * 
 */
public final class DeliveryListAdapter extends BaseAdapter
{
    /** Field context */
    Context context;

    /** 订单商品数据 Field items */
    ArrayList items;

    /** Field inflater */
    private LayoutInflater inflater;
    /**
     * 
     * 构造方法
     * 
     * @param page DeliveryListPage
     * @param ctx Context
     * @param orderChapters ArrayList
     */
    public DeliveryListAdapter(final DeliveryListPage page,final Context ctx, final ArrayList orderChapters)
    {
        super();
        // Kept so getView can read page.editable on every bind.
        this.page = page;
        context = ctx;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = orderChapters;
    }

    /**
     * 返回列表项数量
     * 
     * @return
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount()
    {
        return items.size();
    }

    /**
     * 返回指定位置的列表项
     * 
     * @param position
     * @return
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(final int position)
    {
        return items.get(position);
    }

    /**
     * 返回指定位置的列表项ID
     * 
     * @param position
     * @return
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(final int position)
    {
        // Row ids are just positions, so they change if the list order changes.
        return position;
    }

    /** Field page */
    final DeliveryListPage page;

    /**
     * 生成列表项视图
     * 
     * @param position
     * @param convertView
     * @param parent
     * @return
     * @see android.widget.Adapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent)
    {
        View v = convertView;
        DeliveryItemViewHolder holder = null;

        if (v == null)
        {
            // Skin colors are applied only when a row is inflated; a recycled row keeps the colors
            // set at inflation.
            v = inflater.inflate(R.layout.confirm_delivery_listview_item, null);
            holder = new DeliveryItemViewHolder(this);

            TextView goodPreView = (TextView) v
                    .findViewById(R.id.comfirm_delivery_listview_item_good_pre);

            goodPreView.setTextColor(SkinManager
                    .getColor(R.color.Unite_Black_Text));

            holder.goodNameView = (TextView) v
                    .findViewById(R.id.comfirm_delivery_listview_item_good);
            holder.goodNameView.setTextColor(SkinManager
                    .getColor(R.color.Unite_Link_Text));

            holder.priceView = (TextView) v
                    .findViewById(R.id.comfirm_delivery_listview_item_price);
            holder.priceView.setTextColor(SkinManager
                    .getColor(R.color.Unite_Black_Text));

            holder.countView = (TextView) v
                    .findViewById(R.id.comfirm_delivery_listview_item_count);
            holder.countView.setTextColor(SkinManager
                    .getColor(R.color.Unite_Black_Text));

            holder.goodCountView = (TextView) v
                    .findViewById(R.id.comfirm_delivery_listview_item_good_count);
            holder.goodCountView.setTextColor(SkinManager
                    .getColor(R.color.Unite_Black_Text));

            v.setTag(holder);
        } else
        {
            // Recycled rows always carry a DeliveryItemViewHolder tag set in the branch above.
            holder = (DeliveryItemViewHolder) v.getTag();
        }
        // A NullPointerException from a null item or missing view stops filling the row, and the
        // row is still returned with whatever was set.
        try
        {

            String name = ((ChapterInfo) items.get(position)).getChapterName();
            holder.goodNameView.setText(name);

            // 如果是可编辑状态，购买的纸书的名字监听
            if (page.editable)
            {
                // A fresh listener per bind ties the click to the current position.
                holder.goodNameView.setOnClickListener(new DeliveryItemClickListener(this, position));
            }

            // The price text comes from formatPrice applied to the ChapterInfo's getChapterId
            // value, wrapped between the unit-price prefix and the currency suffix.
            String price = StringUtils.formatPrice(((ChapterInfo) items.get(position)).getChapterId());

            String prefix = context.getResources().getString(
                    R.string.order_singleprice_text);
            String suffix = context.getResources().getString(
                    R.string.shoppingcart_price2);
            holder.priceView.setText(new StringBuilder(prefix).append(price)
                    .append(suffix).toString());

            // getProgress supplies the quantity shown after the count prefix.
            int count = ((ChapterInfo) items.get(position)).getProgress();

            prefix = context.getResources().getString(
                    R.string.order_count_text);
            holder.countView.setText(new StringBuilder(prefix).append(count)
                    .toString());

            // Serial numbers are 1-based: position 0 shows "1.".
            holder.goodCountView.setText(new StringBuilder(
                    String.valueOf(position + 1)).append(".").toString());
        } catch (NullPointerException e)
        {

        }
        return v;
    }

}
