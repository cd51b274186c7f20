/*
 * Pages book rows in steps of block.pageLimit starting from page 1. shownCount gives the number of
 * book rows, and one extra "more" row is added while items remain. For example, 23 items with a
 * pageLimit of 10 on page 1 give 10 book rows plus the "more" row at position 10. On page 3 all 23
 * show and the "more" row goes away. setCurrentPage redraws and then asks the block to lay itself
 * out again. bindRow is static so that CoverListAdapter2 can draw the same rows.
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
import android.widget.ListView;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.MaskingImageView;
import com.obletec.bplusc.reader.ui.MaskingRatingBar;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * Paged cover/name/synopsis rows of a ListBlock. Pages of block.pageLimit items are shown up to
 * the current page; while more items remain a "more" row follows, which runs the block's click
 * listener.
 */
final class CoverSynopsisAdapter extends BaseAdapter {
    final ListBlock block;
    private final ArrayList items;
    private final ListView listView;
    private final LayoutInflater inflater;
    final int partId;
    final int blockState;
    private int currentPage = 1;

    CoverSynopsisAdapter(ListBlock block, Context context, ArrayList items, ListView listView,
            int partId, int blockState) {
        this.block = block;
        this.items = items;
        this.listView = listView;
        this.partId = partId;
        this.blockState = blockState;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Shows the pages up to page (1-based) and resizes the list to fit them.
     */
    final void setCurrentPage(int page) {
        this.currentPage = page;
        notifyDataSetChanged();
        block.initLayout();
    }

    private int shownCount() {
        // The minimum keeps the last page from counting past the end of the list.
        return Math.min(items.size(), currentPage * block.pageLimit);
    }

    @Override
    public final int getCount() {
        int shown = shownCount();
        // One is added for the "more" row only while some items are still hidden.
        return shown < items.size() ? shown + 1 : shown;
    }

    @Override
    public final Object getItem(int position) {
        // The "more" position has no item and returns null.
        return position < shownCount() ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The "more" row is inflated fresh each time and never reuses a convertView.
        if (position == shownCount()) {
            LinearLayout moreView = (LinearLayout) inflater.inflate(R.layout.bookmark_item_more, parent, false);
            // This tag lets bindRow refuse to reuse the view as a book row.
            moreView.setTag("more");
            moreView.setOnClickListener(block.moreClickListener);
            TextView moreText = (TextView) moreView.findViewById(R.id.more);
            moreText.setText(R.string.more_content);
            moreText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            ((LinearLayout) moreView.findViewById(R.id.block_more))
                    .setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list_item_bg));
            return moreView;
        }
        return bindRow(inflater, (BookInfo) items.get(position), convertView, parent);
    }

    /**
     * Fills one cover row as CoverListAdapter does: bookId is the name, bookName the synopsis,
     * category the author, chapterUrl the score and publisher the cover key.
     */
    static View bindRow(LayoutInflater inflater, BookInfo info, View convertView, ViewGroup parent) {
        // A null view or a recycled "more" view is replaced by a fresh book row; any other
        // recycled view is reused.
        if (convertView == null || "more".equals(convertView.getTag())) {
            convertView = inflater.inflate(R.layout.cover_name_synopsis_block_item, parent, false);
        }
        MaskingImageView cover = (MaskingImageView) convertView.findViewById(R.id.cover_name_synopsis_block_item_icon);
        TextView label = (TextView) convertView.findViewById(R.id.cover_name_synopsis_block_item_label);
        TextView synopsis = (TextView) convertView.findViewById(R.id.cover_name_synopsis_block_item_data);
        TextView author = (TextView) convertView.findViewById(R.id.cover_name_synopsis_block_item_author);
        ImageView shadow = (ImageView) convertView.findViewById(R.id.cover_name_synopsis_block_item_icon_shadow);
        MaskingRatingBar ratingBar = (MaskingRatingBar) convertView.findViewById(R.id.cover_name_synopsis_block_item_rightimage_ratingbar);

        // The cover Uri comes from CoverListBlock's cache, keyed by publisher. If it is missing,
        // the image is set to null and the default-cover background shows.
        Object uri = CoverListBlock.coverUris.get(info.publisher);
        cover.setImageURI(uri != null ? Uri.parse(String.valueOf(uri)) : null);
        cover.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.cmcc_bookshelf_defaultbook));
        shadow.setImageDrawable(SkinManager.getDrawable(R.drawable.icon_shadow));
        label.setText(info.bookId);
        synopsis.setText(info.bookName != null ? info.bookName.trim() : "");
        author.setText(info.category != null ? info.category : "");
        if (info.chapterUrl != null) {
            // The score is halved and then 0.5 is added, so "7" gives 4.0 and "0" gives 0.5. A
            // string that is not a number makes Float.valueOf throw NumberFormatException.
            ratingBar.setRating(Float.valueOf(info.chapterUrl) / 2 + 0.5f);
        } else {
            ratingBar.setRating(0f);
        }
        convertView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list_item_bg));
        label.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        author.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
        synopsis.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
        return convertView;
    }
}
