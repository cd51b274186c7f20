/*
 * Builds the rows of the CP ranking list in code. Each new row gets a RankImageHolder, which is
 * stored in the row's tag and also added to the owner's imageHolders list. A cover comes only from
 * a file that already exists in local storage: its Uri is looked up in RankMainView's static
 * cache, or built from the file path and then cached. A click on a row starts PhysicalBookAbstract
 * with the book's content id.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The rows of the CP ranking: cover, name and rank value. A row opens the paper book.
 */
final class RankListAdapter extends BaseAdapter {
    /**
     * Its imageHolders list receives the holder of every row this adapter creates.
     */
    final RankMainView owner;

    private final Context context;

    /**
     * May be null, in which case getCount reports zero rows.
     */
    private ArrayList items;

    RankListAdapter(RankMainView view, Context context, ArrayList list) {
        owner = view;
        this.context = context;
        items = list;
    }

    /** Shows another list. */
    void resetList(ArrayList list) {
        // Swaps in the new list and redraws; the old list is not changed.
        items = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RankImageHolder holder;
        // A new row is built only when none is recycled; a recycled row gets its holder back from
        // the tag.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            holder = new RankImageHolder();
            holder.coverView = new ImageView(context);
            holder.coverView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.cmcc_bookshelf_defaultbook));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.nameView = new TextView(context);
            holder.valueView = new TextView(context);
            texts.addView(holder.nameView);
            texts.addView(holder.valueView);
            row.addView(holder.coverView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.setTag(holder);
            convertView = row;
            // The list is created when first needed, and a holder is added only when its row is
            // built, not each time it is reused.
            if (owner.imageHolders == null) {
                owner.imageHolders = new ArrayList();
            }
            owner.imageHolders.add(holder);
        } else {
            holder = (RankImageHolder) convertView.getTag();
        }
        final RankItem item = (RankItem) items.get(position);
        // Ranks count from 1: position 0 with the name "Tale" shows "1. Tale", and a null name
        // shows "1. ".
        holder.nameView.setText((position + 1) + ". " + (item.getContentName() == null ? "" : item.getContentName()));
        holder.nameView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        holder.valueView.setText(item.getRankValue() == null ? "" : item.getRankValue());
        holder.valueView.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
        // A recycled row could still show another book's cover, so the image is cleared before the
        // lookup.
        holder.coverView.setImageURI(null);
        String url = item.getImageUrl();
        if (url != null && url.length() > 0) {
            // The cache is static and keyed by image URL, so it is shared by all rows and
            // adapters.
            Uri uri = (Uri) RankMainView.uriCache.get(url);
            if (uri == null) {
                // The local path is the images directory plus the hashed URL. A Uri is cached only
                // when that file exists, so a missing file is looked for again the next time the
                // row is shown.
                String local = StorageUtils.getImagesDir() + StorageUtils.hashFileName(url);
                if (new File(local).exists()) {
                    uri = Uri.parse(local);
                    RankMainView.uriCache.put(url, uri);
                }
            }
            if (uri != null) {
                holder.coverView.setImageURI(uri);
            }
        }
        // A new listener is set on every bind so that it captures the book now in this row, not
        // the one the recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, PhysicalBookAbstract.class);
                intent.putExtra("CONTENT_ID_TAG", item.getContentId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
