/*
 * Binds DownloadItem elements to chapter rows for a BookListBlock. Each row title is built from
 * the current book name and the item's code, with tags, HTML entities and the marker character
 * removed. The block is shared state: the constructor writes its showChecks flag, and each bind
 * reads contentType, isEditMode, pendingId and the block's click listeners. These decide which of
 * checkbox, download status and size label show and how wide the title may grow. A row click goes
 * through ChapterItemClickListener2, which writes back into the same block.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.presenter.chapter.DownloadItem;
import com.obletec.bplusc.reader.listeningbook.ListeningBookApplication;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * List adapter containing chapter list
 */
final class ChapterListAdapter2 extends BaseAdapter {
	/**
	 * Also read by ChapterItemClickListener2 by position; every element must be a DownloadItem.
	 */
	ArrayList items;
	
	final BookListBlock block;

	private Context context;
	private LayoutInflater inflater;
	
	public ChapterListAdapter2(final BookListBlock book, final Context context, ArrayList items, boolean isEdit) {
		block = book;
		
		this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // The edit flag is stored on the block rather than on the adapter, so getView and anything
        // else reading block.showChecks see it.
        book.showChecks = isEdit;
        
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    
	/**
	 * Holder of the row currently being bound. It is reassigned at the start of each getView call,
	 * so it describes that row only during the call.
	 */
	private ChapterItemHolder holder = null;

	/**
	 * 初始化UI界面
	 */
	@Override
	public final View getView(int position, View convertView, final ViewGroup parent) {
		int screenWidth = BookListBlock.getTitleWidth(block);
		// The item's URL field supplies the size text shown beside the title.
		String chaperSize = ((DownloadItem) items.get(position)).getUrl();
		final boolean isChecked = ((DownloadItem) items.get(position)).isSelected();

		// Skin colours and focus settings run only when a row is first inflated. changeUIMode runs
		// on every bind, so a recycled row shows the checkbox and status of its current item.
		if (convertView == null) {
			convertView = (LinearLayout) inflater.inflate(
					R.layout.multidownload_list_one_icon_text2_with_size_for_popup, null);
			holder = new ChapterItemHolder(this);

			holder.layout = (RelativeLayout) convertView.findViewById(R.id.list_one_icon_text_layout);
			holder.title = (TextView) convertView.findViewById(R.id.text);
			holder.title.setTextColor(SkinManager.getColor(R.color.chapterlist_item_text_bg));
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.textSize = (TextView) convertView.findViewById(R.id.text_size);
			
			if (null != holder.textSize) {
				holder.textSize.setTextColor(SkinManager.getColor(R.color.chapterlist_item_text_bg));
			}
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.chapter_checkbox_download_status);
			if (null != holder.checkBox) {
				holder.checkBox.setBackgroundDrawable(SkinManager
						.getDrawable(R.drawable.multidownload_checkbox_style));
			}
			holder.downloadStatus = (TextView) convertView.findViewById(R.id.chpater_text_download_status);
			if(null != holder.downloadStatus){
				holder.downloadStatus.setTextColor(SkinManager.getColor(R.color.chapterlist_item_text_bg));
			}
			
			// changeUIMode reads holder.checkBox, downloadStatus and textSize, so it has to run
			// after those lookups.
			changeUIMode(holder, isChecked);
			holder.downloadButton = (Button) convertView.findViewById(R.id.buttondownload);
			holder.downloadButton.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ChapterItemHolder) convertView.getTag();
			changeUIMode(holder, isChecked);
		}

		try {
			String tempId = ((DownloadItem) items.get(position)).getCode();
			String chapterName = ((DownloadItem) items.get(position)).getName();
			// Here marker characters are dropped, whereas rowTitle below turns each one into two
			// spaces.
			String tempChapterName = StringUtils.stripTags(tempId.replace("\ue003", ""));
			tempChapterName = StringUtils.unescapeHtml(tempChapterName);

			// Entities still left after unescapeHtml are turned into plain spaces.
			tempChapterName = tempChapterName.replaceAll("&nbsp;", " ").replaceAll("&mdash;", " ")
					.replaceAll("&ldquo;", " ").replaceAll("&rdquo;", " ");

			holder.title.setText(tempChapterName);

			if(null != holder.textSize){
				holder.textSize.setText(" "+chaperSize);
			}
			
			String code = ((DownloadItem) items.get(position)).getCode();
			String rowTitle = "";
			int markerIndex = code.indexOf("\ue003");
			// A code of A, marker, B becomes "A  B". With the marker at index 0 the else branch
			// keeps the code as is, and the next line still replaces every marker with two spaces.
			if (markerIndex > 0) {
				rowTitle = code.replaceAll("\ue003", "  ");
			} else {
				rowTitle = code;
			}
			rowTitle = StringUtils.stripTags(rowTitle.replaceAll("\ue003", "  "));
			rowTitle = StringUtils.unescapeHtml(rowTitle);
			rowTitle = rowTitle.replaceAll("&nbsp;", " ").replaceAll("&mdash;", " ").replaceAll("&ldquo;", " ").replaceAll(
					"&rdquo;", " ");
			
			ListeningBookApplication app = ListeningBookApplication.getInstance();
			String name = app.getCurrentContent().getBookName();
			// Example: a book name of "Tales" and a code of "Ch1" give the title "Tales-Ch1". A
			// null current content throws NullPointerException, which is caught below.
			rowTitle = name + "-" + rowTitle;

			holder.title.setText(rowTitle);

			// The unclicked colour is set first, so a recycled row that was highlighted before
			// returns to normal.
			holder.title.setTextColor(SkinManager.getColor(R.color.booklist_title_unclick_color));
			// The row whose item name matches the block's pendingId, ignoring case, gets the
			// clicked colour. The pending id is then cleared through BookListBlock.clearPendingId.
			if (block.pendingId != null && block.pendingId.equalsIgnoreCase(chapterName)) {
				holder.title.setTextColor(SkinManager.getColor(R.color.booklist_title_click_color));

				BookListBlock.clearPendingId(block);
			}

			
			// The free icon shows for items whose count is 0, unless contentType equals "47"
			// ignoring case; a null contentType counts as not "47".
			if(((DownloadItem) items.get(position)).getCount() == 0 && (block.contentType== null || !block.contentType.equalsIgnoreCase("47"))){
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setBackgroundResource(R.drawable.cmcc_reader_icon_free);
			}else{
				holder.icon.setVisibility(View.GONE);
			}
			
		} catch (NullPointerException e) {
			// A null anywhere in the try block is logged, and the row keeps whatever was bound
			// before the failure.
			e.printStackTrace();
		}

		// 编辑
		if (block.showChecks) {
			// 为下载按钮留出宽度
			holder.title.setMaxWidth(screenWidth - BookListBlock.downloadButtonWidth);
			// In edit mode the download button stays hidden, yet it still gets the listener and a
			// position tag, so the block's listener can map a click back to an item.
			holder.downloadButton.setVisibility(View.GONE);
			holder.downloadButton.setOnClickListener(block.downloadClickListener);
			holder.downloadButton.setTextColor(Color.BLACK);
			holder.downloadButton.setTag(Integer.valueOf(position));
			// Position tags let the block's checkClickListener find the item; the status view is
			// tagged with the item's name instead.
			holder.checkBox.setOnClickListener(block.checkClickListener);
			holder.checkBox.setTag(Integer.valueOf(position));
			holder.downloadStatus.setTag(((DownloadItem) items.get(position)).getName());
		} else {
			// 非编辑模式时的显示
			if(((DownloadItem) items.get(position)).getCount() == 0){
				// Example: with a title width of 400 and an imageWidth of 40, an item with a
				// non-zero count gets 440 and one with count 0 gets 400.
				holder.title.setMaxWidth(screenWidth);
			}else{
				holder.title.setMaxWidth(screenWidth + BookListBlock.imageWidth);
			}
			holder.downloadButton.setVisibility(View.GONE);
		}

		if(block.contentType != null && block.contentType.equalsIgnoreCase("47")){
			// Content type "47" overrides every width set above with a fixed 800.
			holder.title.setMaxWidth(800);
		}
		final int position1 = position;
		// A new listener is attached on each bind, so a recycled row reports its current position.
		convertView.setOnClickListener(new ChapterItemClickListener2(this, position1));

		return convertView;
	}

	private void changeUIMode(ChapterItemHolder holder, boolean isChecked) {
		/**
		 * 只有这两种章节才处于编辑模式
		 */
		if (block.contentType.equals("2") || block.contentType.equals("5")) {
			if (block.isEditMode) {
				// In edit mode a selected item shows its download status in place of the checkbox,
				// and an unselected one shows the checkbox. The size label is hidden in both
				// cases.
				if (isChecked) {
					holder.checkBox.setVisibility(View.GONE);
					holder.downloadStatus.setVisibility(View.VISIBLE);
					holder.textSize.setVisibility(View.GONE);
				} else {
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.downloadStatus.setVisibility(View.GONE);
					holder.textSize.setVisibility(View.GONE);
					holder.checkBox.setFocusable(false);
				}
			} else {
				// Outside edit mode only the size label shows.
				holder.checkBox.setVisibility(View.GONE);
				holder.downloadStatus.setVisibility(View.GONE);
				holder.textSize.setVisibility(View.VISIBLE);
			}
		}
	}
}
