package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.List;

/**
 * Grid adapter for the local bookshelf. Item, cover and shelf sizes are read once from
 * BookshelfLayoutMetrics in the constructor, so a change in screen metrics needs a new adapter.
 */
final class LocalBookshelfAdapter extends BaseAdapter
{
	private Context context = null;
	private List items = null;
	private int itemWidth = 0;
	private int itemHeight = 0;
	private int coverWidth = 0;
	private int coverHeight = 0;
	private BookCoverHelper coverHelper = null;
	
	public LocalBookshelfAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
		ReaderPreferences.init(this.context);
		coverHelper = new BookCoverHelper();
		BookshelfLayoutMetrics metrics = new BookshelfLayoutMetrics(
				this.context);
		this.itemHeight = metrics.getItemHeight();
		this.itemWidth = metrics.getItemWidth();
		this.coverWidth = metrics.getCoverWidth();
		this.coverHeight = metrics.getCoverHeight();
	}
	
	/**
	 * Only the list reference is swapped. The grid redraws only after notifyDataSetChanged is
	 * called.
	 */
	public final void setItems(List items)
	{
		this.items = items;
	}
	
	@Override
	public final int getCount()
	{
		return this.items.size();
	}
	
	@Override
	public final Object getItem(int position)
	{
		return this.items.get(position);
	}
	
	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		if (position < 0 || position >= getCount())
		{
			return view;
		}
		// Every item must be a DownloadEntry; any other type throws ClassCastException here.
		// Out-of-range positions and null entries return a null view instead of a row.
		DownloadEntry entry = (DownloadEntry) this.items.get(position);
		if (entry == null)
		{
			return view;
		}
		view = LayoutInflater.from(this.context).inflate(
				R.layout.local_search_gridview_item, null);
		
		ImageView shelfBookIcon = (ImageView) view
				.findViewById(R.id.book_icon);
		shelfBookIcon.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.bookshelf_defaultbook));
		
		ImageView shelfBookCover = (ImageView) view
				.findViewById(R.id.book_cover);
		shelfBookCover.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_bookshelf_cover));
		
		LinearLayout shelfChapterNameLayout = (LinearLayout) view
				.findViewById(R.id.book_chapter_name_layout);
		shelfChapterNameLayout
				.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.chapter_name));
		
		TextView shelfChapterName = (TextView) view
				.findViewById(R.id.book_chapter_name);
		shelfChapterName
				.setTextColor(SkinManager.getColor(R.color.local_book_chapter_name_color));
		
		TextView shelfBookName = (TextView) view.findViewById(R.id.book_name);
		shelfBookName.setTextColor(SkinManager.getColor(R.color.white));
		
		TextView shelfBookNameDown = (TextView) view
				.findViewById(R.id.book_name_down);
		shelfBookNameDown.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
		
		view.setTag(view);
		
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.book_shelf_item_layout);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				this.itemWidth, this.itemHeight);
		layout.setLayoutParams(layoutParams);
		layout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.cmcc_book_shelf));
		layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		layout.postInvalidate();
		FrameLayout layout_downloading = (FrameLayout) view
				.findViewById(R.id.book_item_layout);
		LinearLayout.LayoutParams layoutParams_downloading = (LinearLayout.LayoutParams) layout_downloading
				.getLayoutParams();
		// The cover frame is the cover height plus the offset dimension above and below it. For
		// example, a 150px cover with a 10px offset gives a 170px frame.
		int height_down = (int) this.context.getResources().getDimension(
				R.dimen.local_book_item_height_offset);
		layoutParams_downloading.height = this.coverHeight + 2
				* height_down;
		layout_downloading.setLayoutParams(layoutParams_downloading);
		TextView book_name_down = (TextView) view
				.findViewById(R.id.book_name_down);
		// Entries that are not downloaded keep only the shelf background. The cover frame and the
		// name below it are both hidden.
		if (!entry.downloaded)
		{
			// hideOuterLayout
			layout_downloading.setVisibility(View.GONE);
			book_name_down.setVisibility(View.GONE);
		}
		else
		{
			// showOuterLayout
			layout_downloading.setVisibility(View.VISIBLE);
			book_name_down.setVisibility(View.VISIBLE);
			// This is the same book_icon view found above, now used as a progress view. A progress
			// of 100 with empty labels shows it as complete.
			LocalDownloadProgressView bookIcon = (LocalDownloadProgressView) view
					.findViewById(R.id.book_icon);
			ImageView bookCover = (ImageView) view
					.findViewById(R.id.book_cover);
			ViewGroup.LayoutParams bookIconLayoutParams = bookIcon
					.getLayoutParams();
			bookIconLayoutParams.height = coverHeight;
			bookIconLayoutParams.width = coverWidth;
			bookIcon.setLayoutParams(bookIconLayoutParams);
			bookIcon.setProgress(100.0F, "", "");
			int self_book_cover_width_offset = (int) context
					.getResources().getDimension(
							R.dimen.local_book_cover_width_offset);
			ViewGroup.LayoutParams pms_bookCover = (ViewGroup.LayoutParams) bookCover
					.getLayoutParams();
			pms_bookCover.height = coverHeight;
			// The cover overlay is wider than the icon by the width-offset dimension but has the
			// same height.
			pms_bookCover.width = self_book_cover_width_offset + coverWidth;
			
			bookCover.setLayoutParams(pms_bookCover);
			final TextView bookName = (TextView) view
					.findViewById(R.id.book_name);
			bookName.setWidth(coverWidth);
			bookName.setHeight(coverHeight / 2);
			// For example, a 150px cover gives 15px of side padding. The text box is 75px high,
			// half the cover height.
			int paddingLeftAndRight = coverHeight / 10;
			bookName.setPadding(paddingLeftAndRight, 0,
					paddingLeftAndRight, 0);
			bookName.setSingleLine(false);
			bookName.setMaxLines(2);// 设置显示行数
			bookName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));// 设置省略号
			TextView self_book_name_down = (TextView) view
					.findViewById(R.id.book_name_down);
			self_book_name_down.setWidth(coverWidth);
			// Integer division: a 150px cover gives 7px of padding.
			int paddingaboutName = coverHeight / 20;
			self_book_name_down.setPadding(paddingaboutName, 0,
					paddingaboutName, 0);
			self_book_name_down.setSingleLine(true);
			String shelf_onGetSharePath = coverHelper.getCoverPath(entry);
			// If no path is found, or the URI gives no drawable, the item shows the type's default
			// cover with the book name drawn over it. When a real cover loads, the overlaid name
			// is hidden.
			if (shelf_onGetSharePath != null)
			{
				bookIcon.setImageURI(Uri.parse(shelf_onGetSharePath));
				Drawable self_cover_drawable = bookIcon.getDrawable();
				if (self_cover_drawable != null)
				{
					bookName.setVisibility(View.GONE);// gone
				}
				else
				{// visible
					bookName.setText(entry.name);
					bookName.setVisibility(View.VISIBLE);
					bookName.setTextColor(BookCoverHelper.getBookNameColor(
							context, entry.contentType));
					bookIcon.setImageDrawable(BookCoverHelper
							.getDefaultCoverDrawable(entry.contentType));
				}
			}
			else
			{
				// visible
				bookName.setText(entry.name);
				bookName.setVisibility(View.VISIBLE);
				bookName.setTextColor(BookCoverHelper.getBookNameColor(
						context, entry.contentType));
				bookIcon.setImageDrawable(BookCoverHelper
						.getDefaultCoverDrawable(entry.contentType));
			}
			self_book_name_down.setText(entry.name);
			
			// 阅读进度栏：设置尺寸后隐藏
			LinearLayout bookChapterNameLayout = (LinearLayout) view
					.findViewById(R.id.book_chapter_name_layout);
			ViewGroup.LayoutParams pms = (ViewGroup.LayoutParams) bookChapterNameLayout
					.getLayoutParams();
			// For example, a 105x150 cover gives a 90x30 bar. The bar is sized even though it is
			// hidden just below.
			pms.width = coverWidth - coverWidth / 7;
			pms.height = coverHeight / 5;
			bookChapterNameLayout.setLayoutParams(pms);
			TextView bookChapterName = (TextView) view
					.findViewById(R.id.book_chapter_name);
			bookChapterNameLayout.setVisibility(View.GONE);
		}
		
		return view;
	}
}
