/*
 * Binds rank entries to list rows for the RankMore screen. getView picks one of three row layouts
 * from rankMore.rankType and keeps the row's views in a ViewHolder stored as the view tag. It then
 * fills the cover, title, two-letter catalog label, rank value and up to three comments for the
 * position. Text comes from items, while the cover comes from rankMore.imageItems at the same
 * position, so the two lists must line up.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.listeningbook.TextViewMultilineEllipse;
import com.obletec.bplusc.util.StorageUtils;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * Adapter for the rank list entries.
 */
final class RankAdapter extends BaseAdapter {
    /**
     * Supplies the rank type, cover list, strings and resources; getView also stores each comment
     * view it builds in rankMore.commentView.
     */
    private final RankMore rankMore;

    /**
     * items shown in the list
     */
    protected ArrayList items;
    /**
     * context //the context of the activity
     */
    protected Context context;
    /**
     * Obtained once in the constructor from the context's layout inflater service.
     */
    protected LayoutInflater inflater;

    /**
     *
     * @param context context
     * @param items items
     */
    public RankAdapter(final RankMore rankMore, final Context context, final ArrayList items) {
        this.rankMore = rankMore;
        // The context must not be null: a null argument leaves the field unset and the inflater
        // lookup below fails. getView also casts it to Activity.
        if (context != null) {
            this.context = context;
        }
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null or empty list is ignored and items stays null, so getCount reports zero.
        if (items != null && items.size() > 0) {
            this.items = items;
        }
    }

    /**
     * set the items
     * @param items items
     */
    public final void setItems(final ArrayList items) {
        // A null or empty list does not clear the rows; the previous items stay in place.
        if (items != null && items.size() > 0) {
            this.items = items;
        }
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        if (this.items != null && this.items.size() > 0) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(final int position) {
        // Valid only for positions below getCount, and only after items has been set.
        return this.items.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(final int position) {
        // The position itself serves as the ID, so IDs change whenever the list changes.
        return position;
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View itemView = convertView;

        int width = 0;

        Drawable drawable = null;

        // Sizes are read in pixels on every bind; the screen width is the upper bound for the
        // title width.
        width = ((Activity)this.context).getWindowManager().getDefaultDisplay().getWidth();
        int IconWdith = (int)this.context.getResources().getDimension(R.dimen.RankIcon_width);
        int BigSize = (int)this.context.getResources().getDimension(R.dimen.Rank_Big_Size);
        int IconMargin = (int)this.context.getResources().getDimension(R.dimen.RankIcon_margin);
        ViewHolder holder;
        if (itemView == null) {
            holder = new ViewHolder(this);
            // "Classification" rows use rank_item, which has no catalog or comment views. Type "1"
            // rows use rank_comment_item, which has catalog and comment views. Any other type uses
            // rank_catalog_item, which has catalog views only. Holder fields for views a layout
            // lacks stay null.
            if (this.rankMore.rankType.equalsIgnoreCase("Classification")) {
                itemView = this.inflater.inflate(R.layout.rank_item, null);
            } else if (this.rankMore.rankType.equalsIgnoreCase("1")) {
                itemView = this.inflater.inflate(R.layout.rank_comment_item, null);
                holder.catalogIdText = (TextView)itemView.findViewById(R.id.rank_catalogID_value);
                holder.catalogLayout = (LinearLayout)itemView.findViewById(R.id.rank_item_catalogID_layout);
                holder.commentLayout = (LinearLayout)itemView.findViewById(R.id.rank_comment_layout);
            } else {
                itemView = this.inflater.inflate(R.layout.rank_catalog_item, null);
                holder.catalogIdText = (TextView)itemView.findViewById(R.id.rank_catalogID_value);
                holder.catalogLayout = (LinearLayout)itemView.findViewById(R.id.rank_item_catalogID_layout);
            }
            ImageView iconBg = (ImageView)itemView.findViewById(R.id.rank_icon_bookcover);
            // The shadow frame behind the cover is set once per inflated view, using the current
            // skin.
            drawable = com.obletec.bplusc.reader.ui.SkinManager.getDrawable(R.drawable.icon_shadow);
            iconBg.setBackgroundDrawable(drawable);
            holder.icon = (ImageView)itemView.findViewById(R.id.rank_icon);
            holder.dataText = (TextView)itemView.findViewById(R.id.rank_item_data);
            holder.valueText = (TextView)itemView.findViewById(R.id.rank_item_value);
            itemView.setTag(holder);
        } else {
            // A recycled view reuses its holder. The catalog label's focus, press and selection
            // states are cleared so they do not carry over from the row shown before.
            holder = (ViewHolder)itemView.getTag();
            if (holder != null && holder.catalogIdText != null) {
                holder.catalogIdText.setFocusable(false);
                holder.catalogIdText.setPressed(false);
                holder.catalogIdText.setSelected(false);
            }
        }
        itemView.setOnClickListener(new RankItemClickListener(this));
        if (this.rankMore.imageItems != null && this.rankMore.imageItems.size() > 0
                && holder != null && holder.icon != null
                && this.rankMore.imageItems.get(position) != null
                && ((ImageItem)this.rankMore.imageItems.get(position)).getLogo() != null) {
            // The cover file is looked up in the images directory under a name hashed from the
            // logo value; if no image loads from that path, the default book cover is shown.
            String imagePatchDirectoryName = String.valueOf(StorageUtils.getImagesDir());
            String imagePath = imagePatchDirectoryName
                    + StorageUtils.hashFileName(((ImageItem)this.rankMore.imageItems.get(position)).getLogo());
            if (imagePath != null) {
                if (Uri.parse(imagePath) != null) {
                    holder.icon.setImageURI(Uri.parse(imagePath));
                }
            }
            if (holder.icon.getDrawable() == null) {

                holder.icon.setImageResource(R.drawable.cmcc_bookshelf_defaultbook);
            }
        } else {
            // With no cover list, no entry or no logo for this position, the default cover is
            // shown.
            if (holder != null && holder.icon != null) {
                holder.icon.setImageResource(R.drawable.cmcc_bookshelf_defaultbook);
            }
        }
        if (holder != null && holder.dataText != null) {
            if (this.items != null && this.items.size() > 0 && this.items.get(position) != null) {
                // A null content name leaves the previous text of a recycled view in place.
                if (((ImageItem)this.items.get(position)).getContentName() != null) {
                    holder.dataText.setText(((ImageItem)this.items.get(position)).getContentName());
                }
            }
        }
        if (this.items != null && this.items.size() > 0 && this.items.get(position) != null
                && ((ImageItem)this.items.get(position)).getCatalogName() != null
                && holder != null && holder.catalogIdText != null && holder.catalogLayout != null) {
            holder.catalogLayout.setVisibility(View.VISIBLE);
            // Only the first two characters of the catalog name are shown: "Fiction" becomes "Fi",
            // and a one-letter name stays whole.
            holder.catalogIdText.setText(((ImageItem)this.items.get(position)).getCatalogName().substring(0,
                    Math.min(2, ((ImageItem)this.items.get(position)).getCatalogName().length())));
            holder.catalogIdText.setFocusable(false);
            // A new listener bound to this position is attached on every bind and replaces the one
            // left by an earlier row.
            holder.catalogIdText.setOnClickListener(new CatalogClickListener(this, position));
        } else {
            // Without a catalog name the label is hidden but keeps its space; Classification rows
            // skip this step.
            if (!this.rankMore.rankType.equalsIgnoreCase("Classification")) {
                if (holder != null && holder.catalogLayout != null) {
                    holder.catalogLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (this.items != null && this.items.size() > 0 && this.items.get(position) != null
                && ((ImageItem)this.items.get(position)).getRankValue() != null) {
            if (holder != null && holder.valueText != null && holder.dataText != null) {
                holder.valueText.setVisibility(View.VISIBLE);
                // The rank value is shown in parentheses, followed by the rcm_book_phonenum2
                // string.
                holder.valueText.setText("("
                        + ((ImageItem)this.items.get(position)).getRankValue() + this.rankMore.getString(R.string.rcm_book_phonenum2) + ")");
                int valueLength = ((ImageItem)this.items.get(position)).getRankValue().length();
                // The title's maximum width leaves room for the margins, icon and value. With a
                // width of 480, margin 5, icon 60, BigSize 12 and a four-character value, it is
                // 480 - 35 - 60 - 48 = 337 pixels.
                holder.dataText.setMaxWidth(width - IconMargin * 7 - IconWdith - valueLength * BigSize);
            }
        } else {
            if (holder != null && holder.valueText != null && holder.dataText != null) {
                // Without a rank value, the value text takes no space and the title may use the
                // whole screen width, with a right padding of two margins.
                holder.valueText.setVisibility(View.GONE);
                holder.dataText.setPadding(0, 0, IconMargin * 2, 0);
                holder.dataText.setMaxWidth(width);
            }
        }

        // Each type "1" row holds at most one comment view, so removing child 0 empties the layout
        // and lets the block below build a fresh view for this position.
        if (this.rankMore.rankType.equalsIgnoreCase("1") && holder != null && holder.commentLayout != null) {
            if (holder.commentLayout.getChildCount() > 0) {
                holder.commentLayout.removeViewAt(0);
            }

        }

        if (this.items != null && this.items.size() > 0 && holder != null
            && holder.commentLayout != null && holder.commentLayout.getChildCount() <= 0) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            // This field is overwritten each time a comment view is built, so it refers to the
            // view built last.
            this.rankMore.commentView = new TextViewMultilineEllipse(this.context);
            this.rankMore.commentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            this.rankMore.commentView.setEllipsis("...");
            this.rankMore.commentView.setEllipsisSuffix("");
            // The text is cut to two lines ending in "...", even though up to three comment lines
            // are joined below.
            this.rankMore.commentView.setMaxLines(2);
            this.rankMore.commentView.setTextColor(this.rankMore.getResources().getColor(R.color.List_Text_Small));
            this.rankMore.commentView.setTextSizePx((int)this.context.getResources().getDimension(R.dimen.Unite_TextSize_Small));
            this.rankMore.commentView.setPadding(0, 0, IconMargin * 4, 0);
            // A row with no comments keeps the layout visible but empty.
            if (this.items.get(position) != null && ((ImageItem)this.items.get(position)).getComments() != null
                && ((ImageItem)this.items.get(position)).getComments().size() > 0) {
                // Each comment becomes one line of nickname and content. The first line uses ":  "
                // as its separator and later lines use ":" with no space; past three comments,
                // only the first three appear.
                if (((ImageItem)this.items.get(position)).getComments().size() == 1) {
                    this.rankMore.commentView.setText(this.rankMore.getStringFromNickName(((RankComment)((ImageItem)this.items
                            .get(position)).getComments().get(0)).getFromUser())
                            + ":  " + ((RankComment)((ImageItem)this.items.get(position)).getComments().get(0)).getContent());
                } else if (((ImageItem)this.items.get(position)).getComments().size() == 2) {
                    this.rankMore.commentView
                            .setText(this.rankMore.getStringFromNickName(((RankComment)((ImageItem)this.items.get(position))
                                    .getComments().get(0)).getFromUser())
                                    + ":  "
                                    + ((RankComment)((ImageItem)this.items.get(position)).getComments().get(0)).getContent()
                                    + "\n"
                                    + this.rankMore.getStringFromNickName(((RankComment)((ImageItem)this.items
                                            .get(position)).getComments().get(1)).getFromUser())
                                    + ":" + ((RankComment)((ImageItem)this.items.get(position)).getComments().get(1)).getContent());
                } else {
                    this.rankMore.commentView
                            .setText(this.rankMore.getStringFromNickName(((RankComment)((ImageItem)this.items.get(position))
                                    .getComments().get(0)).getFromUser())
                                    + ":  "
                                    + ((RankComment)((ImageItem)this.items.get(position)).getComments().get(0)).getContent()
                                    + "\n"
                                    + this.rankMore.getStringFromNickName(((RankComment)((ImageItem)this.items
                                            .get(position)).getComments().get(1)).getFromUser())
                                    + ":"
                                    + ((RankComment)((ImageItem)this.items.get(position)).getComments().get(1)).getContent()
                                    + "\n"
                                    + this.rankMore.getStringFromNickName(((RankComment)((ImageItem)this.items
                                            .get(position)).getComments().get(2)).getFromUser())
                                    + ":" + ((RankComment)((ImageItem)this.items.get(position)).getComments().get(2)).getContent());
                }

                holder.commentLayout.addView(this.rankMore.commentView);
            }
        } else {
            if (holder != null && holder.commentLayout != null) {
                holder.commentLayout.setVisibility(View.GONE);
            }
        }

        if (itemView != null) {
            // The list item background is reset on every bind, for new and recycled views alike.
            itemView.setBackgroundResource(R.drawable.list_item_bg);
        }
        return itemView;
    }
}
