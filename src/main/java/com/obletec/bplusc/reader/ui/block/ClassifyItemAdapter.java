/*
 * Supplies the rows of a SingleListBlock's list: one row per BookInfo, plus one trailing "more"
 * row while the loaded count lies between the block's minItems and maxItems. Book rows cache their
 * child views in a ClassifyViewHolder stored as the view's tag. The "more" row is marked with the
 * string tag "more", so it is never reused as a book row. Both limits are read from the owning
 * block on every call, so changing them takes effect at the next layout pass.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

final class ClassifyItemAdapter extends BaseAdapter {

    protected ArrayList items = null;
    private ListView listView = null;
    protected LayoutInflater inflater;
    protected Context context;
    final SingleListBlock owner;
    public ClassifyItemAdapter(SingleListBlock singleListBlock, Context context,
            ArrayList items, ListView listView)
    {
        owner = singleListBlock;
        this.context = context;
        this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
        this.items = items;
        this.listView = listView;
    }

    /**
     * With minItems 20 and maxItems 50, 20 loaded items give 21 rows, 49 give 50, 50 give 50, and
     * 19 give 19 with no "more" row.
     */
    public int getCount() {
        // 已加载项数在[minItems, maxItems)之间时多出一项“更多”
        return this.items.size() < owner.maxItems && this.items.size() >= owner.minItems
                ? this.items.size() + 1 : this.items.size();
    }

    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // This is the same condition as in getCount, so the extra row is exactly position
        // items.size().
        if (position == this.items.size()
                && this.items.size() >= owner.minItems
                && this.items.size() < owner.maxItems)
        {
            convertView = (LinearLayout) this.inflater.inflate(
                    R.layout.bookmark_item_more, parent, false);
            convertView.getLayoutParams().height = (int) owner.context.getResources()
                    .getDimension(R.dimen.ListItem_height_layout);
            ((TextView) convertView.findViewById(R.id.more))
                    .setText(R.string.more_content);
            // Taps on the "more" row are handled by the block's moreClickListener, which is set on
            // the view itself.
            convertView.setOnClickListener(owner.moreClickListener);
            convertView.setTag("more");
        } else {
            BookInfo bookInfo = (BookInfo) this.items.get(position);

            ClassifyViewHolder classifyViewHolder = null;
            if (convertView == null) {
                convertView = this.inflater.inflate(
                        R.layout.correlation_classify_block_item,
                        parent, false);
                classifyViewHolder = new ClassifyViewHolder(this);
            } else {
                Object tag = convertView.getTag();
                // A recycled "more" row has a String tag rather than a holder, so a fresh book row
                // is inflated instead of casting that tag.
                if ((tag instanceof String)
                        && ((String) convertView.getTag()).equals("more")) {
                    classifyViewHolder = new ClassifyViewHolder(this);
                    convertView = this.inflater.inflate(
                            R.layout.correlation_classify_block_item,
                            parent, false);
                } else {
                    classifyViewHolder = (ClassifyViewHolder) convertView
                            .getTag();
                }
            }
            // The child views are looked up again even for a reused holder, so each call rebinds
            // the holder to the view being returned.
            classifyViewHolder.shadow = (ImageView) convertView
                    .findViewById(R.id.correlation_classify_block_item_icon_shadow);
            classifyViewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.correlation_classify_block_item_icon);
            classifyViewHolder.label = (TextView) convertView
                    .findViewById(R.id.correlation_classify_block_item_label);
            classifyViewHolder.synopsis = (TextView) convertView
                    .findViewById(R.id.correlation_classify_block_item_data);
            classifyViewHolder.author = (TextView) convertView
                    .findViewById(R.id.correlation_classify_block_item_author);
            classifyViewHolder.catalog = (TextView) convertView
                    .findViewById(R.id.correlation_classify_block_item_rightimage_catalog);
            convertView.setBackgroundResource(R.drawable.list_item_bg);
            convertView.setTag(classifyViewHolder);
            ClassifyViewHolder tag = (ClassifyViewHolder) convertView.getTag();
            tag.shadow.setImageResource(R.drawable.icon_shadow);

            String publisher = null;

            if (bookInfo.publisher != null) {
                publisher = bookInfo.publisher;
                // When publisher is null, the icon keeps whatever tag a recycled row gave it
                // before.
                tag.icon.setTag(publisher);
            }

            tag.label.setText(bookInfo.bookId);

            String synopsis = bookInfo.bookName;
            if (synopsis != null && synopsis.length() > 0) {
                synopsis = synopsis.trim();
                // The intro label resource is put in front of the trimmed text. A null or empty
                // text clears the field so a recycled row shows nothing left over.
                tag.synopsis.setText(owner.context.getString(R.string.listening_introduce)
                        + synopsis);
            }
            else {
                tag.synopsis.setText("");
            }

            if (bookInfo.category != null) {
                tag.author.setText(owner.context.getString(R.string.author_name_msg)
                        + bookInfo.category);
            }
            else {
                tag.author.setText("");
            }

            synopsis = bookInfo.extraInfo;
            // Only the first two characters are shown: "abcd" becomes "ab", while a null or
            // shorter value is set as it is.
            if (null != synopsis && synopsis.length() > 2) {
                synopsis = synopsis.substring(0, 2);
            }

            tag.catalog.setText(synopsis);
        }

        return convertView;
    }
}
