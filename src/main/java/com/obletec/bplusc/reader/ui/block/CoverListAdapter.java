/*
 * Supplies the rows of a CoverListBlock's list: one cover row per BookInfo, plus a trailing "more"
 * row while the loaded count lies in [minItems, maxItems) of the owning block. The adapter works
 * through fields of that block: the current holder, the last bound row, the "more" view, and a
 * list of bound holders that CoverListBlock.release walks to recycle cover bitmaps. Cover images
 * come from the block's static coverUris map, keyed by the book's publisher field. Colours and
 * drawables are read from SkinManager on each bind, so a theme change shows after the next
 * refresh.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.MaskingImageView;
import com.obletec.bplusc.reader.ui.MaskingRatingBar;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

final class CoverListAdapter extends BaseAdapter {
    public CoverListAdapter(CoverListBlock coverListBlock, Context context,
            ArrayList items) {
        owner = coverListBlock;
        this.context = context;
        inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.items = items;
    }

    /**
     * For example, maxItems 0 and minItems 0, as the shorter CoverListBlock constructors set, make
     * size < 0 false, so no "more" row appears.
     */
    public int getCount() {
        // 已加载项数在[minItems, maxItems)之间时多出一项“更多”
        return items.size() < owner.maxItems && items.size() >= owner.minItems
                ? items.size() + 1 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView,
            ViewGroup viewgroup) {

        if (position == items.size()
                && items.size() >= owner.minItems
                && items.size() < owner.maxItems) {
            // A new "more" view is inflated on every call for this position and kept in
            // owner.moreView, replacing the previous one.
            owner.moreView = (LinearLayout) inflater.inflate(R.layout.bookmark_item_more,
                    viewgroup, false);
            owner.moreView.getLayoutParams().height = (int) owner.context
                    .getResources().getDimension(R.dimen.ListItem_height_layout);
            owner.moreView.setOnClickListener(owner.clickListener);
            // The string tag lets a later recycled use of this view be told apart from a row whose
            // tag is a CoverViewHolder.
            owner.moreView.setTag("more");

            if (owner.moreView != null) {

                TextView tv = (TextView) owner.moreView.findViewById(R.id.more);
                tv.setText(R.string.more_content);
                tv.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));

                LinearLayout frameLy = (LinearLayout) owner.moreView.findViewById(R.id.block_more);
                frameLy.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list_item_bg));
            }

            convertView = owner.moreView;
        } else {
            BookInfo bookinfo = (BookInfo) items.get(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cover_name_synopsis_block_item, viewgroup,
                        false);

                owner.holder = new CoverViewHolder(owner);

            } else {
                Object tag = convertView.getTag();
                // A recycled "more" row cannot be cast to a holder, so a fresh cover row is
                // inflated instead.
                if ((tag instanceof String)
                        && ((String) convertView.getTag()).equals("more")) {
                    convertView = inflater.inflate(R.layout.cover_name_synopsis_block_item,
                            viewgroup, false);
                    owner.holder = new CoverViewHolder(owner);
                } else {
                    owner.holder = (CoverViewHolder) convertView.getTag();
                }
            }
            // Each bind appends the holder, whether reused or new, so release can reach every
            // cover view that has shown a bitmap.
            owner.holders.add(owner.holder);
            owner.holder.cover = (MaskingImageView) convertView
                    .findViewById(R.id.cover_name_synopsis_block_item_icon);
            owner.holder.label = (TextView) convertView
                    .findViewById(R.id.cover_name_synopsis_block_item_label);
            owner.holder.synopsis = (TextView) convertView
                    .findViewById(R.id.cover_name_synopsis_block_item_data);
            owner.holder.author = (TextView) convertView
                    .findViewById(R.id.cover_name_synopsis_block_item_author);
            owner.holder.shadow = (ImageView) convertView
                    .findViewById(R.id.cover_name_synopsis_block_item_icon_shadow);
            owner.holder.ratingBar = (MaskingRatingBar) convertView
                    .findViewById(R.id.cover_name_synopsis_block_item_rightimage_ratingbar);

            // The holder is stored as the tag and then read back, so owner.holder and the tag
            // refer to the same object for the rest of this call.
            convertView.setTag(owner.holder);
            owner.holder = (CoverViewHolder) convertView.getTag();
            owner.itemView = convertView;

            // 赋值显示数据到界面
            if (CoverListBlock.coverUris.get(bookinfo.publisher) != null) {

                String uriString = String.valueOf(CoverListBlock.coverUris.get(bookinfo.publisher));
                owner.holder.cover.setImageURI(Uri.parse(uriString));

            } else {
                owner.holder.cover.setImageURI(null);
            }

            owner.holder.label.setText(bookinfo.bookId);

            String synopsis = bookinfo.bookName;
            if (synopsis != null && synopsis.length() > 0) {
                synopsis = synopsis.trim();
                owner.holder.synopsis.setText(synopsis);
            } else {
                owner.holder.synopsis.setText("");
            }

            if (bookinfo.category != null) {
                owner.holder.author.setText(bookinfo.category);
            } else {
                owner.holder.author.setText("");
            }

            // A chapterUrl that Float.valueOf cannot parse throws NumberFormatException, which
            // getView does not catch.
            if (bookinfo.chapterUrl != null) {
                // chapterUrl is parsed as a number, halved and raised by 0.5: "7" gives 4.0.
                owner.holder.ratingBar.setRating(Float.valueOf(bookinfo.chapterUrl) / 2 + 0.5f);
            } else {
                owner.holder.ratingBar.setRating(0f);
            }

            // 主题相关资源变更
            if (owner.itemView != null) {
                owner.itemView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list_item_bg));
            }

            // Theme drawables and colours are applied on every bind, not only when the row is
            // inflated, so a recycled row picks up the current skin.
            owner.holder.shadow.setImageDrawable(SkinManager.getDrawable(R.drawable.icon_shadow));
            owner.holder.cover.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.cmcc_bookshelf_defaultbook));

            owner.holder.label.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            owner.holder.author.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
            owner.holder.synopsis.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
        }

        return convertView;
    }

    final CoverListBlock owner;

    protected ArrayList items = null;

    protected Context context;

    protected LayoutInflater inflater;

}
