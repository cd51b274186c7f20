/*
 * Feeds the block's chapters list to its ListView, one recycled row per item. Rows whose title
 * equals "bookmark" show a formatted time and a page label. All other rows show the title, with
 * the time view hidden. A row's text color follows its state field.
 */
package com.obletec.bplusc.reader.pdf.chapterlist;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletec.bplusc.reader.catalog.model.ChapterItem;
import com.melderio.client.dsxs.R;

public final class ChapterListAdapter extends BaseAdapter {
	final LocalBookChapterListBlock block;
	private LayoutInflater inflater;

	public ChapterListAdapter(LocalBookChapterListBlock block) {
		this.block = block;

		inflater = LayoutInflater.from(this.block.context);
	}

	public final int getCount() {
		return this.block.chapters.size();
	}

	public final Object getItem(int position) {
		return this.block.chapters.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;

		// Only a freshly inflated row gets a holder; recycled rows reuse the one stored in their
		// tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ItemViewHolder(this.block);
			convertView = this.inflater.inflate(R.layout.bookmark_list_one_item, null);

			holder.textView = (TextView) convertView.findViewById(R.id.text);

			holder.timeView = (TextView) convertView.findViewById(R.id.addtime);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		ChapterItem chapter = (ChapterItem) this.block.chapters.get(position);

		String type = chapter.title;
		String selected = chapter.state;
		// pageIndex is zero-based and the label shows it one-based, so pageIndex 4 reads as page
		// 5.
		int page = chapter.pageIndex + 1;
		long time = chapter.time;

        if ("bookmark".equals(type)) {
			holder.timeView.setVisibility(View.VISIBLE);
			String currentTime = (String) DateFormat.format("yyyy-MM-dd kk:mm", time);
			holder.timeView.setText(currentTime);
			holder.textView.setText(this.block.context.getResources()
					.getString(R.string.about)
					+ page
					+ this.block.context.getResources().getString(R.string.page));
		} else {
			// INVISIBLE keeps the time view's space reserved. Visibility is reset on both branches
			// because a recycled row may have been a bookmark row.
			holder.timeView.setVisibility(View.INVISIBLE);
			holder.textView.setText(type);
		}
        // Color is set on both branches so a recycled row never keeps a previous item's highlight.
        if ((selected != null) && "selected".equals(selected))
 		 {
 		   holder.textView.setTextColor(this.block.context.getResources().getColor(R.color.booklist_title_click_color));
 		 } else {
 		   holder.textView.setTextColor(this.block.context.getResources().getColor(R.color.booklist_title_unclick_color));
 		 }
		return convertView;
	}
}
