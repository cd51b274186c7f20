package com.obletec.bplusc.reader.recentlyread;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.reader.ui.MaskingImageView;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 最近阅读页面adapter
 */
public final class RecentlyReadAdapter extends BaseAdapter
{

    /**
     * 上下文环境
     */
    protected Context context = null;

    /**
     * LayoutInflater
     */
    protected LayoutInflater inflater = null;

    /** 书籍信息列表 */
    protected ArrayList items = null;

    /**
     * 未读标示的宽度
     */
    private int networkIconWidth = 0;

    /**
     * 头部图标的宽度
     */
    private int frontIconWidth = 0;

    /**
     * 书籍标题的宽度
     */
    private int textWidth = 0;
    
    /**
     * 听书图标的宽度
     */
    private int listenBookWidth = 0;
    
    /**
     * 听书图标的左边距
     */
    private int listenBookIconMarginLeft = 0;
    
    /**
     * 默认边距
     */
    private int commonPadding = 0;
    
    /**
     * Set for each row in getView. It is the width kept for the listen-book icon, or 0 when the
     * icon is hidden.
     */
    private int listenBookOffset = 0;

    /**
     * Constructor
     * @param context the context
     * @param items the information list of books
     */
    public RecentlyReadAdapter(Context context, ArrayList items)
    {
        super();
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        // 未读标示的位置
        this.networkIconWidth = (int) this.context.getResources().getDimension(
                R.dimen.ListItem_networkIcon_width);

        // 头部图标的宽度
        this.frontIconWidth = (int) this.context.getResources().getDimension(
                R.dimen.ListItem1_frontIcon_x);

        // 书籍标题的宽度
        this.textWidth = (int) this.context.getResources().getDimension(
                R.dimen.ListItem1_Text1_x);
        
        // 听书图标的宽度
        this.listenBookWidth = (int)this.context.getResources().getDimension(
        		R.dimen.recently_read_block_item_listenBook_width);
        
        // 听书图标的左边距
        this.listenBookIconMarginLeft = (int)this.context.getResources().getDimension(
        		R.dimen.recently_read_block_item_listenbook_icon_marginleft);
        
        this.commonPadding = (int)this.context.getResources().getDimension(
        		R.dimen.Common_Padding2);
    }


    /**
     * @see android.widget.Adapter#getCount()
     */
    public int getCount()
    {
        return this.items.size();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position)
    {
        // The position doubles as the row id.
        return position;
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        RecentlyReadViewHolder holder;
        // Read information of one book
        BookInfo item = (BookInfo) this.items.get(position);

        // Views are recycled: the holder is built only when a view is inflated, and a reused view
        // brings its holder back through its tag.
        if (convertView == null)
        {
            view = this.inflater.inflate(R.layout.recently_read_block_item, parent, false);

            holder = new RecentlyReadViewHolder();
            holder.item = item;

            // 初始化布局
            holder.layout = (RelativeLayout) view
                    .findViewById(R.id.recently_read_block_item_layout);
            holder.layout.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.list_item_bg));

            // 初始化图片
            holder.iconContainer = view.findViewById(R.id.vg1);
            holder.iconContainer.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.icon_shadow));
            holder.labelText = (TextView) view.findViewById(
                    R.id.recently_read_block_item_label);
            holder.dataText = (TextView) view.findViewById(
                    R.id.recently_read_block_item_data);
            holder.iconImage = (MaskingImageView) holder.iconContainer
                    .findViewById(R.id.recently_read_block_item_icon);
            holder.newIcon = (ImageView) view.findViewById(
                    R.id.recently_read_block_item_iconnew);
            holder.listenBookIcon  = 
            	(ImageView) view.findViewById(R.id.recently_read_block_item_listenbook_icon);
        }
        else
        {
            holder = (RecentlyReadViewHolder) view.getTag();
        }

        // The divider is hidden on every bind, whether the view is new or reused.
        view.findViewById(R.id.divder).setVisibility(View.GONE);

        view.setTag(holder);

        RecentlyReadViewHolder data = (RecentlyReadViewHolder) view.getTag();
        String label = "";
        String dataString = "";
        if (item.bookName != null)
        {
            label = item.bookName;
        }
        if (item.bookmarkCode != null)
        {
            dataString = item.bookmarkCode;
        }
        
        // 设置标题
        data.labelText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        // The label shows the book's name, and the second line where it was left.
        data.labelText.setText(label);
        // "5" (case ignored) shows the listen-book icon.
        if("5".equalsIgnoreCase(item.contentType)){
        	// For example, a 24 px icon, a 6 px margin and 10 px padding reserve 40 px.
        	listenBookOffset = this.listenBookWidth + this.listenBookIconMarginLeft + this.commonPadding;
        	data.listenBookIcon.setVisibility(View.VISIBLE);
        	data.listenBookIcon.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.cmcc_listenbook_sound));
        } else{
        	listenBookOffset = 0;
        	data.listenBookIcon.setVisibility(View.GONE);
        }
        
        data.dataText.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
        data.dataText.setText(dataString);
        // 设置图片
        if (item.publisher != null)
        {
            // ImageCardView.uriCache is keyed by item.publisher. With no entry the default cover
            // is shown; a found value is turned into a string and parsed as a URI.
            if (null == ImageCardView.uriCache.get(item.publisher))
            {
                // 如果还未取得图片则先设置默认图片
                data.iconImage.setImageDrawable(SkinManager
                        .getDrawable(R.drawable.cmcc_bookshelf_defaultbook));
            }
            else
            {
                String localUrl = String.valueOf(ImageCardView.uriCache
                        .get(item.publisher));
                data.iconImage.setImageURI(Uri.parse(localUrl));
            }
            
            // LocalMainActivity.getInstance() must not be null when rows are bound.
            int width = LocalMainActivity.getInstance().getWindowManager().getDefaultDisplay().getWidth();
            // 处理未读标示
            if (item.size == 1)
            {
                data.newIcon.setVisibility(View.VISIBLE);
                data.newIcon.setBackgroundDrawable(SkinManager
                        .getDrawable(R.drawable.cmcc_reader_icon_new));
                // Unread rows (size == 1) subtract the fixed widths twice. With a 480 px screen,
                // fixed widths summing to 120 and no offset, the result is 480 - 240 = 240,
                // against 360 for a read row.
                width = width - 2 * (this.networkIconWidth + this.frontIconWidth + this.textWidth) - listenBookOffset;
            }
            else
            {
                width = width - (this.networkIconWidth + this.frontIconWidth + this.textWidth)
                        - listenBookOffset;
                data.newIcon.setVisibility(View.GONE);

            }
           
            // This is only set when publisher is non-null. Otherwise a reused view keeps the max
            // width from its last bind.
            data.labelText.setMaxWidth(width);

        }
        else
        {
            data.iconImage.setImageDrawable(SkinManager
                    .getDrawable(R.drawable.cmcc_bookshelf_defaultbook));
        }

        // Clears any pressed state carried over by a reused view.
        view.setPressed(false);

        return view;

    }

}
