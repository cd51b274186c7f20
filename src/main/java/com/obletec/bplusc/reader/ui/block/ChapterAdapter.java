/*
 * Fills a one-row list for a BookChapterListBlock. The row count is 1 only while the block's
 * presenter is set. getView writes every view it finds back into the block's fields, so the block
 * and its listeners always work on the row bound last. The title width leaves room for the
 * download button when it shows.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

/**
 * The single chapter row of a BookChapterListBlock, built from its fee item: the chapter name,
 * the item's subtitle, a check box while selecting and a download button when downloads are
 * shown. The row's views are kept on the block. The check box and the status text are tagged
 * with the chapter id, which the block's setCheckedByTag and showItemByTag look up.
 */
final class ChapterAdapter extends BaseAdapter {
    final BookChapterListBlock block;
    private final LayoutInflater inflater;
    private final boolean showDownload;

    ChapterAdapter(BookChapterListBlock block, Context context, boolean showDownload) {
        this.block = block;
        this.showDownload = showDownload;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        // With no presenter there are no rows, so getView never reaches the presenter.subtitle
        // read while presenter is null.
        return block.presenter == null ? 0 : 1;
    }

    @Override
    public final Object getItem(int position) {
        // Every position maps to the same single presenter item.
        return block.presenter;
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
        // These fields are overwritten on each bind and point at the view bound most recently.
        block.itemLayout = (LinearLayout) convertView;
        block.chapterTitleView = (TextView) convertView.findViewById(R.id.text);
        block.iconView = (ImageView) convertView.findViewById(R.id.icon);
        block.countView = (TextView) convertView.findViewById(R.id.text_size);
        block.selectBox = (CheckBox) convertView.findViewById(R.id.chapter_checkbox_download_status);
        block.statusView = (TextView) convertView.findViewById(R.id.chpater_text_download_status);
        block.downloadButton = (Button) convertView.findViewById(R.id.buttondownload);

        // A null name shows as empty text; otherwise tags are stripped first and HTML entities are
        // unescaped after.
        String name = block.chapterName != null ? StringUtils.unescapeHtml(StringUtils.stripTags(block.chapterName)) : "";
        block.chapterTitleView.setText(name);
        block.chapterTitleView.setTextColor(SkinManager.getColor(R.color.chapterlist_item_text_bg));
        // For example, a list width of 480 with a buttonWidth of 100 gives a title limit of 380
        // when downloads are shown, and 480 otherwise.
        block.chapterTitleView.setMaxWidth(BookChapterListBlock.getListWidth(block)
                - (showDownload ? BookChapterListBlock.buttonWidth : 0));
        block.iconView.setVisibility(View.GONE);
        // The count view, check box and status view are null-checked here, but the title, icon and
        // button are used without a check.
        if (block.countView != null) {
            block.countView.setText(block.presenter.subtitle != null ? " " + block.presenter.subtitle : "");
            block.countView.setTextColor(SkinManager.getColor(R.color.chapterlist_item_text_bg));
        }
        if (block.selectBox != null) {
            block.selectBox.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.multidownload_checkbox_style));
            // The check box and the button are made unfocusable so that a tap on the row still
            // reaches the list's item click.
            block.selectBox.setFocusable(false);
            block.selectBox.setTag(block.chapterId);
            block.selectBox.setOnClickListener(block.secondClickListener);
            // The check box is visible only while selecting.
            block.selectBox.setVisibility(block.selecting ? View.VISIBLE : View.GONE);
        }
        if (block.statusView != null) {
            block.statusView.setTag(block.chapterId);
            block.statusView.setTextColor(SkinManager.getColor(R.color.chapterlist_item_text_bg));
            block.statusView.setVisibility(View.GONE);
        }
        block.downloadButton.setFocusable(false);
        block.downloadButton.setOnClickListener(block.downloadClickListener);
        // The button shows only when downloads are enabled and the block is not selecting. While
        // selecting, the check box takes its place.
        block.downloadButton.setVisibility(showDownload && !block.selecting ? View.VISIBLE : View.GONE);
        convertView.setBackgroundResource(R.drawable.list_item_bg);
        return convertView;
    }
}
