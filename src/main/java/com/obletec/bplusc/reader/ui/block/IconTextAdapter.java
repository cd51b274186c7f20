/*
 * Fills the chapter list of a BookChapterListBlock from ReaderPosition entries, one row per entry
 * showing its getChapterId text. A row shows the free icon when the entry's getStep() is 0, unless
 * the block's contentType equals "47" ignoring case. The download button is always hidden, and the
 * text width is capped to match. Row views are reused through an IconTextViewHolder kept in each
 * view's tag.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletec.bplusc.presenter.chapter.ReaderPosition;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

final class IconTextAdapter extends BaseAdapter {
    /**
	 * constructor
	 * @param theContext
	 * @param theItems 
	 */
	public IconTextAdapter(BookChapterListBlock chapterListBlock, Context theContext, ArrayList theItems) {
	    this.block = chapterListBlock;
	    
		context = theContext;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = theItems;
	}

	/**
	 * get size of list view
	 * @return size of list view
	 */
	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * pick object
	 * @return pick object
	 */
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * pick obeject id
	 * @param position
	 * @return item id
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * get view of list
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		IconTextViewHolder holder = null;

		// A holder is made only together with a fresh view; a reused view already carries one in
		// its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_one_icon_text, null);

			holder = new IconTextViewHolder(this);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);

			holder.downloadButton = (Button) convertView.findViewById(R.id.buttondownload);
			// A focusable button inside a list row would take focus from the row and stop item
			// clicks from firing, so it is made non-focusable.
			holder.downloadButton.setFocusable(false);
			
			convertView.setTag(holder);
		} else {
			holder = (IconTextViewHolder) convertView.getTag();
		}
		
		holder.text.setText(((ReaderPosition) items.get(position)).getChapterId());

		// 如果Step为0，则显示免费图标；ContentType为47时不显示免费图标。
		if (((ReaderPosition) items.get(position)).getStep() == 0
				&& !(block.contentType != null && block.contentType.equalsIgnoreCase("47"))) {
			// Visibility is set in both branches because a reused row may still show the previous
			// entry's icon state.
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.cmcc_reader_icon_free);
		} else {
			holder.icon.setVisibility(View.GONE);
		}

		// 不显示下载按钮
		int maxTextPixel = (int) context.getApplicationContext().getResources().getDimension(R.dimen.Text_Max_Size_Without_Download);
		// While the button is hidden, the text is limited to the Text_Max_Size_Without_Download
		// width.
		holder.text.setMaxWidth(maxTextPixel);
		holder.downloadButton.setVisibility(View.GONE);
		
		convertView.setBackgroundResource(R.drawable.list_item_bg);
		return convertView;
	}

	private Context context;//上下文
	private LayoutInflater inflater;//layoutInflater
	private ArrayList items;//条目对象列表，数据存储
	final BookChapterListBlock block;
}
