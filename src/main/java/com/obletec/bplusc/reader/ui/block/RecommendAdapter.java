package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 边缘推荐List的adapter
 * 
 */
final class RecommendAdapter extends BaseAdapter
{

    /** the context obj **/
    protected Context context;

    /** the layout inflater **/
    protected LayoutInflater inflater;

    /** the items object **/
    protected ArrayList items;

    /**
     * <p>
     * Description: 构造函数
     * </p>
     * 
     * @param owner CatalogListBlock
     * @param context Context
     * @param items ArrayList
     */
    public RecommendAdapter(final CatalogListBlock owner,
            final Context context, final ArrayList items)
    {
        // Shares the items list given by the block, without copying it.
        super();
        this.owner = owner;
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * <p>
     * Description: 获得总数
     * </p>
     * 
     * @return 条数
     */
    @Override
    public int getCount()
    {
        // No More row here; the count always equals the list size.
        return this.items.size();
    }

    /**
     * <p>
     * Description: 获取内容
     * </p>
     * 
     * @param position 位置
     * @return 对象
     */
    @Override
    public Object getItem(final int position)
    {
        return this.items.get(position);
    }

    /**
     * <p>
     * Description: 获取id
     * </p>
     * 
     * @param position 位置
     * @return id
     */
    @Override
    public long getItemId(final int position)
    {
        return position;
    }

    /**
     * <p>
     * Description: 获取各项
     * </p>
     * 
     * @param position 位置
     * @param convertView View
     * @param parent ViewGroup
     * @return View
     */
    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent)
    {
        // Every call inflates a new view and ignores convertView. The holder is only used inside
        // this method.
        BookInfo bookInfo = ((BookInfo) this.items.get(position));
        Logger.error("calsdf", "3");
        RecommendViewHolder holder = new RecommendViewHolder(this);
        View view = this.inflater.inflate(R.layout.catalog_list_block_item2,
                parent, false);
        holder.icon = (ImageView) view.findViewById(R.id.catalog_list_item_icon);
        holder.name = (TextView) view.findViewById(R.id.catalog_list_item_name);
        holder.recommend = (TextView) view
                .findViewById(R.id.catalog_list_item_recommend);
        view.setTag(holder);
        holder = (RecommendViewHolder) view.getTag();
        // ImageView
        if (bookInfo.status == 0)
        {
            // A status of 0 hides the icon; otherwise status is the drawable resource id.
            holder.icon.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.icon.setImageResource(bookInfo.status);
        }
        // 标题
        holder.name.setText(bookInfo.category);
        // 推荐语
        holder.recommend.setText(bookInfo.bookName);
        // The background comes straight from resources, not from SkinManager, unlike
        // CatalogAdapter2.
        view.setBackgroundResource(R.drawable.list_item_bg);
        // Each row gets its own click listener that captures the position at bind time.
        view.setOnClickListener(new RecommendItemClickListener(this, position));
        return view;
    }

    /** the context object **/
    final CatalogListBlock owner;
}
