/*
 * Builds one row per DownloadItem. getCode gives the title, getCount decides the free icon, getUrl
 * gives the size text, getName gives the status tag and isSelected gives the check state. Edit
 * mode swaps the size text for either a check box or a status text. updateItems replaces the whole
 * list and the mode at once and then redraws.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletec.bplusc.presenter.chapter.DownloadItem;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * Chapter rows of a ChapterBlockView: title, free icon and size. In edit mode each row shows a
 * check box (tagged with its index) and a status text (tagged with the chapter id), which the
 * block's setCheckedByTag and showTextHideCheckbox look up.
 */
final class ChapterListAdapter extends BaseAdapter {
    /**
     * Holds only DownloadItem objects.
     */
    private ArrayList items;
    private boolean editable;
    final ChapterBlockView block;
    private final LayoutInflater inflater;

    ChapterListAdapter(ChapterBlockView block, Context context, ArrayList items, boolean editable) {
        this.block = block;
        this.items = items;
        this.editable = editable;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the rows and the edit mode, then redraws.
     */
    final void updateItems(ArrayList items, boolean editable) {
        this.items = items;
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.multidownload_list_one_icon_text2_with_size_for_popup, null);
        }
        DownloadItem item = (DownloadItem) items.get(position);

        TextView title = (TextView) convertView.findViewById(R.id.text);
        String name = StringUtils.stripTags(item.getCode().replaceAll("\ue003", "  "));
        name = StringUtils.unescapeHtml(name).replaceAll("&nbsp;", " ").replaceAll("&mdash;", " ")
                .replaceAll("&ldquo;", " ").replaceAll("&rdquo;", " ");
        title.setText(name);
        title.setTextColor(SkinManager.getColor(R.color.chapterlist_item_text_bg));
        title.setMaxWidth(block.getTitleMaxWidth());

        // Free chapters carry the free icon, except for paper books ("47").
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        // With a count of 0 and a null content type the icon shows; with a count of 0 and type
        // "47" it is hidden; any non-zero count hides it.
        if (item.getCount() == 0 && (block.contentType == null || !block.contentType.equalsIgnoreCase("47"))) {
            icon.setVisibility(View.VISIBLE);
            icon.setBackgroundResource(R.drawable.cmcc_reader_icon_free);
        } else {
            icon.setVisibility(View.GONE);
        }

        TextView size = (TextView) convertView.findViewById(R.id.text_size);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.chapter_checkbox_download_status);
        TextView status = (TextView) convertView.findViewById(R.id.chpater_text_download_status);
        if (size != null) {
            // The size text is getUrl with a leading space and shows only outside edit mode.
            size.setText(" " + item.getUrl());
            size.setTextColor(SkinManager.getColor(R.color.chapterlist_item_text_bg));
            size.setVisibility(editable ? View.GONE : View.VISIBLE);
        }
        if (checkBox != null) {
            checkBox.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.multidownload_checkbox_style));
            checkBox.setFocusable(false);
            // The tag is the row index, through which the block's click listener can find the row.
            checkBox.setTag(Integer.valueOf(position));
            checkBox.setOnClickListener(block.loginClickListener);
            checkBox.setChecked(item.isSelected());
            // In edit mode an unselected item shows its check box and a selected one shows its
            // status text instead. Outside edit mode both are hidden.
            checkBox.setVisibility(editable && !item.isSelected() ? View.VISIBLE : View.GONE);
        }
        if (status != null) {
            // The status text is tagged with getName.
            status.setTag(item.getName());
            status.setTextColor(SkinManager.getColor(R.color.chapterlist_item_text_bg));
            status.setVisibility(editable && item.isSelected() ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
