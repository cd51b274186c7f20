/*
 * Builds every grid cell of the local shelf from DownloadEntry items. The constructor caches cell
 * and cover sizes from BookshelfLayoutMetrics. getView either hands off to getSearchView on the
 * search screen or builds the member-zone tile, a book cell or an empty cell. For a book it turns
 * the entry's byte counts and download state into progress text, then asks the shared
 * BookCoverHelper for a cover path, falling back to a default drawable with the name drawn on it.
 * updateData swaps the list, mode and checkbox flag between redraws.
 */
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Grid adapter for the local shelf. Position 0 is always the member-zone tile, whatever item sits
 * there. Other positions render DownloadEntry items with download progress, cover, badges and an
 * optional checkbox. On the local search screen every position is a found book or an empty cell
 * (getSearchView).
 */
public final class LocalBookShelfAdapter extends BaseAdapter {
    /**
     * Lazily built table from each DownloadState ordinal to the case number that getView switches
     * on; it is shared by all instances.
     */
    private static int[] downloadStateOrdinals;
    /**
     * When true, every book cell shows a checkbox that mirrors its entry's selected flag.
     */
    private boolean checkMode;
    private BookCoverHelper coverHelper;
    private Context context;
    /**
     * coverHeight and columnWidth hold the cover size from the layout metrics, while itemWidth and
     * itemHeight size the whole cell.
     */
    private int coverHeight;
    private int columnWidth;
    private int itemWidth;
    private int itemHeight;
    private DecimalFormat decimalFormat;
    private int displayMode;
    private LayoutInflater inflater;
    private List items;

    /**
     * items must hold DownloadEntry objects or nulls, because getView casts each one.
     */
    public LocalBookShelfAdapter(Context appContext, List items) {
        super();
        this.context = appContext;
        this.items = items;
        ReaderPreferences.init(this.context);
        this.inflater = LayoutInflater.from(this.context);
        this.coverHelper = new BookCoverHelper();
        BookshelfLayoutMetrics layoutMetrics = new BookshelfLayoutMetrics
                (this.context);
        this.itemHeight = layoutMetrics.getItemHeight();
        this.itemWidth = layoutMetrics.getItemWidth();
        this.columnWidth = layoutMetrics.getCoverWidth();
        this.coverHeight = layoutMetrics.getCoverHeight();
    }

    /**
     * Rounds half up to two decimals (BigDecimal mode 4), so 0.125 becomes 0.13. The double's
     * exact binary value is what gets rounded.
     */
    private static double roundToTwoDecimals(double value) {
        return new BigDecimal(value).setScale(2, 4).doubleValue();
    }

    /**
     * Inflates a fresh book cell and applies the skin's icons, colors and checkbox drawable. It is
     * called when there is no view to recycle, or when the recycled view is the member-zone tile.
     */
    private View inflateItemView() {
        View itemView = LayoutInflater.from(this.context).inflate(
                R.layout.localbookshelf_gridview_item, null);

        ((ImageView)itemView.findViewById(R.id.new_reader_icon))
                .setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_recentlyread_icon));
        ((ImageView)itemView.findViewById(R.id.new_book_update_icon))
                .setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_newbookupdate_icon));

        TextView chapterName = itemView.findViewById(R.id.book_chapter_name);
        chapterName.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.chapter_name));
        chapterName.setTextColor(SkinManager.getColor(R.color.local_book_chapter_name_color));

        CheckBox itemCheckBox = itemView.findViewById(R.id.mCheckBox);
        itemCheckBox.setButtonDrawable(SkinManager.getDrawable(R.drawable.checkbox_selector));

        TextView bookName = itemView.findViewById(R.id.book_name);
        bookName.setTextColor(SkinManager.getColor(R.color.white));

        TextView downBookName = itemView.findViewById(R.id.book_name_down);
        downBookName.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        return itemView;
    }

    private String formatTwoDecimals(double value) {
        // The format is created on first use and reused for every later cell.
        if(this.decimalFormat == null) {
            this.decimalFormat = new DecimalFormat("0.00");
        }

        return this.decimalFormat.format(value);
    }

    /**
     * Builds the table once: starting maps to 1, pause to 2, wait to 3, finish to 4 and fail to 5.
     * Any other state stays 0, which matches no case in getView. Each assignment is guarded, so a
     * constant that is absent at runtime leaves its slot at 0 instead of failing.
     */
    private static int[] getDownloadStateOrdinals() {
        int[] downloadStates = LocalBookShelfAdapter.downloadStateOrdinals;
        if(downloadStates == null) {
            downloadStates = new int[DownloadState.values().length];
            try {
                downloadStates[DownloadState.DOWNLOAD_FAIL.ordinal()] = 5;
            }
            catch(NoSuchFieldError ignored) {
            }

            try {
                downloadStates[DownloadState.DOWNLOAD_FINISH.ordinal()] = 4;
            }
            catch(NoSuchFieldError ignored) {
            }

            try {
                downloadStates[DownloadState.DOWNLOAD_PAUSE.ordinal()] = 2;
            }
            catch(NoSuchFieldError ignored) {
            }

            try {
                downloadStates[DownloadState.DOWNLOAD_STARTING.ordinal()] = 1;
            }
            catch(NoSuchFieldError ignored) {
            }

            try {
                downloadStates[DownloadState.DOWNLOAD_WAIT.ordinal()] = 3;
            }
            catch(NoSuchFieldError ignored) {
            }

            LocalBookShelfAdapter.downloadStateOrdinals = downloadStates;
        }

        return downloadStates;
    }

    /**
     * Only stores the values; the grid redraws with them only after notifyDataSetChanged is
     * called.
     */
    public final void updateData(List dataList, int displayMode, boolean checkBoxFlag) {
        this.items = dataList;
        this.displayMode = displayMode;
        this.checkMode = checkBoxFlag;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int pos) {
        return this.items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return (long)pos;
    }

    @Override
    public final View getView(int pos, View view, ViewGroup vg) {
        // The search screen gets its own cells, and everything below builds shelf cells.
        if (this.context instanceof LocalSearchActivity) {
            return this.getSearchView(pos, view, vg);
        }
        // Stays null for an out-of-range position, and the method then returns null.
        View convertView = null;
        if(pos >= 0 && pos < this.getCount()) {
            DownloadEntry downloadEntry = (DownloadEntry)this.items.get(pos);
            if(pos == 0) {
                // The member-zone tile is inflated fresh every time and is never taken from a
                // recycled view.
                convertView = this.inflater.inflate(R.layout.localbookshelf_gridview_memberzone,
                        null);
                LinearLayout background = convertView.findViewById(R.id.backgroud);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(this.itemWidth,
                        this.itemHeight);
                background.setLayoutParams(lp);
                background.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.
                        cmcc_book_shelf));
                background.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                FrameLayout coverBg = convertView.findViewById(R.id.cover_backgroud);
                LinearLayout.LayoutParams coverLp = (LinearLayout.LayoutParams) coverBg.getLayoutParams();
                coverBg.setLayoutParams(coverLp);

                ImageView bookIcon = convertView.findViewById(R.id.bookcover_icon);
                ViewGroup.LayoutParams bookIconLp = bookIcon.getLayoutParams();
                int grandient = (int)this.context.getResources().
                        getDimension(R.dimen.newspaper_bookshelf_cover_width_offset);
                bookIconLp.height = this.coverHeight;
                // The cover image is widened beyond the cover width by a dimension offset.
                bookIconLp.width = grandient + this.columnWidth;
                bookIcon.setLayoutParams(bookIconLp);
                bookIcon.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.member_zone_default));

                TextView downBookName = convertView.findViewById(R.id.book_name_down);
                downBookName.setWidth(this.columnWidth);
                // Side padding is a twentieth of the cover height, so a 200 px cover gives 10 px
                // on each side.
                downBookName.setPadding(this.coverHeight / 20, 0, this.coverHeight / 20, 0);
                downBookName.setSingleLine(true);
                downBookName.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
                downBookName.setText("会员专区");
                // A String tag marks this view, so when it is recycled the book branch sees the
                // tag and inflates a new cell instead.
                convertView.setTag("MemberZone");
            }
            else if(downloadEntry != null) {
                if(view == null) {
                    convertView = this.inflateItemView();
                }
                else if(view.getTag() instanceof String && view.getTag().equals("MemberZone")) {
                    convertView = this.inflateItemView();
                }
                else {
                    // Book cells store themselves as their own tag (set at the end of this
                    // branch), so the tag returns the recycled cell.
                    convertView = (View) view.getTag();
                }

                LinearLayout itemLayout = convertView.findViewById(R.id.book_shelf_item_layout);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(this.itemWidth,
                        this.itemHeight);
                itemLayout.setLayoutParams(lp);
                itemLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.cmcc_book_shelf));
                itemLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                itemLayout.postInvalidate();

                FrameLayout bookItemLayout = convertView.findViewById(R.id.book_item_layout);
                LinearLayout.LayoutParams bookItemLp = (LinearLayout.LayoutParams) bookItemLayout.getLayoutParams();
                // The frame is the cover height plus one offset above and one below it.
                bookItemLp.height = this.coverHeight + ((int)this.context.
                        getResources().getDimension(R.dimen.local_book_item_height_offset)) * 2;
                bookItemLayout.setLayoutParams(bookItemLp);

                TextView downBookName = convertView.findViewById(R.id.book_name_down);
                // Non-book entries keep only the shelf background, with the frame and the lower
                // name hidden.
                if(downloadEntry.isBook) {
                    bookItemLayout.setVisibility(View.VISIBLE);
                    downBookName.setVisibility(View.VISIBLE);
                    TextView bookName = convertView.findViewById(R.id.book_chapter_name);
                    // The chapter label is hidden either way. Its text and size are still set for
                    // entries in the selected category: contentType 3 uses the cleaned content
                    // name, and any other type uses the cleaned chapter name.
                    if(downloadEntry.id != LocalBookShelf.noIndex) {
                        bookName.setVisibility(View.GONE);
                    }
                    else {
                        String bookNameContent = "";
                        bookName.setVisibility(View.GONE);
                        bookName.setWidth(this.columnWidth - this.columnWidth / 7);
                        bookName.setHeight(this.coverHeight / 5);
                        if("3".equals(downloadEntry.contentType)) {
                            bookNameContent = this.coverHelper.cleanBookName(downloadEntry.contentName);
                            bookName.setText(bookNameContent);
                        }
                        else {
                            bookNameContent = this.coverHelper.cleanBookName(downloadEntry.chapterName);
                            bookName.setText(bookNameContent);
                        }
                    }

                    LocalDownloadProgressView localBookIcon = convertView.findViewById(R.id.book_icon);
                    // Byte counts become megabytes: 5242880 bytes give 5.00, and a size of
                    // 10485760 gives 10.00.
                    double downloadedMb = Double.valueOf(String.valueOf(downloadEntry.downloadSize)) / 1048576f;
                    double totalMb;
                    String downSize = downloadEntry.size;
                    // A missing or placeholder size counts as zero. Any other non-numeric text
                    // would make Double.valueOf throw NumberFormatException.
                    if(downSize == null || "-1".equals(downSize) || "".equals(downSize)
                            || "null".equals(downSize)) {
                        downSize = "0.00";
                    }
                    totalMb = Double.valueOf(downSize) / 1048576f;
                    double roundedDownloaded = LocalBookShelfAdapter.roundToTwoDecimals(downloadedMb);
                    double roundedTotal = LocalBookShelfAdapter.roundToTwoDecimals(totalMb);
                    String downloadedText = this.formatTwoDecimals(roundedDownloaded);
                    String totalText = this.formatTwoDecimals(roundedTotal);
                    // The defaults give a full bar with no labels, which is what states mapped to
                    // 0 or 4 keep.
                    float progress = 1.0f;
                    String downloadSpeedStr = null;
                    String hintStr = null;
                    // Download state is shown only for entries outside the selected category.
                    // status indexes DownloadState.values(), so it must be a valid ordinal.
                    if(downloadEntry.id != LocalBookShelf.noIndex) {
                        // Case 1 (starting) takes its progress from the rounded values: 5.00 of
                        // 10.00 gives 0.5 with the text "5.00/10.00M", and a zero total gives 0
                        // instead of dividing by zero. Cases 2, 3 and 5 show "M/" text, a hint and
                        // an empty bar.
                        switch(LocalBookShelfAdapter.getDownloadStateOrdinals()[DownloadState.
                                values()[downloadEntry.status].ordinal()]) {
                            case 1: {
                                downloadSpeedStr = downloadedText + "/" + totalText + "M";
                                hintStr = this.context.getResources().getString(R.string.
                                        download_manage_status_start);
                                bookName.setVisibility(View.GONE);
                                progress = roundedTotal > 0 ? (float)(roundedDownloaded / roundedTotal) : 0;
                                break;
                            }
                            case 2: {
                                downloadSpeedStr = downloadedText + "M/" + totalText + "M";
                                hintStr = this.context.getResources().getString(R.string.
                                        download_manage_status_pause);
                                bookName.setVisibility(View.GONE);
                                progress = 0;
                                break;
                            }
                            case 3: {
                                downloadSpeedStr = downloadedText + "M/" + totalText + "M";
                                hintStr = this.context.getResources().getString(R.string.
                                        download_manage_status_waitting);
                                bookName.setVisibility(View.GONE);
                                progress = 0;
                                break;
                            }
                            case 4: {
                                progress = 1.0f;
                                break;
                            }
                            case 5: {
                                downloadSpeedStr = downloadedText + "M/" + totalText + "M";
                                hintStr = this.context.getResources().getString(R.string.
                                        download_manage_status_pause);
                                bookName.setVisibility(View.GONE);
                                progress = 0;
                                break;
                            }
                        }
                    }

                    String elpVal = downloadEntry.contentType;
                    // Content types 2, 5 and 6 override any state with progress 100 and empty
                    // labels. For other types, valid false forces 0.
                    if(("2".equals(elpVal) || "5".equals(elpVal)) || "6".equals(elpVal)) {
                        progress = 100f;
                        downloadSpeedStr = "";
                        hintStr = "";
                    }
                    else {
                        if(!downloadEntry.valid) {
                            progress = 0.0f;
                        }
                    }

                    // The progress view takes the bar value together with the size text and hint;
                    // the labels are null for states that set none.
                    localBookIcon.setProgress(progress, downloadSpeedStr, hintStr);
                    // The same book_icon view served as the LocalDownloadProgressView above and is
                    // handled as the cover ImageView here.
                    ImageView icon = convertView.findViewById(R.id.book_icon);
                    ImageView bookCover = convertView.findViewById(R.id.book_cover);
                    ViewGroup.LayoutParams iconLp = icon.getLayoutParams();
                    // The cover and its progress bar fill the cover width, while the frame on top
                    // is wider by local_book_cover_width_offset.
                    iconLp.height = this.coverHeight;
                    iconLp.width = this.columnWidth;
                    icon.setLayoutParams(iconLp);

                    ViewGroup.LayoutParams coverLp = bookCover.getLayoutParams();
                    int grandient = (int)this.context.getResources().getDimension(R.dimen.
                            local_book_cover_width_offset);
                    coverLp.height = this.coverHeight;
                    coverLp.width = grandient + this.columnWidth;
                    bookCover.setLayoutParams(coverLp);

                    bookCover.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.
                            local_bookshelf_cover));
                    TextView bookName2 = convertView.findViewById(R.id.book_name);
                    bookName2.setWidth(this.columnWidth);
                    // The overlay name takes up to two lines in the upper half of the cover and
                    // ends with an ellipsis.
                    bookName2.setHeight(this.coverHeight / 2);
                    bookName2.setPadding(this.coverHeight / 10, 0, this.coverHeight / 10, 0);
                    bookName2.setSingleLine(false);
                    bookName2.setMaxLines(2);
                    TextUtils.TruncateAt endTruncateAt = TextUtils.TruncateAt.valueOf("END");
                    bookName2.setEllipsize(endTruncateAt);

                    TextView downBookName2 = convertView.findViewById(R.id.book_name_down);
                    downBookName2.setWidth(this.columnWidth);
                    downBookName2.setPadding(this.coverHeight / 20, 0, this.coverHeight / 20, 0);
                    downBookName2.setSingleLine(true);

                    // May return null and start a download; the cell then shows the default cover
                    // until a later redraw finds the file.
                    String coverPath = this.coverHelper.getCoverPath
                            (downloadEntry);
                    if(coverPath != null) {
                        icon.setImageURI(Uri.parse(coverPath));
                        // A path whose file cannot be decoded leaves no drawable, so it is handled
                        // like a missing cover.
                        if(icon.getDrawable() != null) {
                            bookName2.setVisibility(View.GONE);
                        }
                        else {
                            bookName2.setText(downloadEntry.contentName);
                            bookName2.setVisibility(View.VISIBLE);
                            bookName2.setTextColor(BookCoverHelper.getBookNameColor
                                    (this.context, downloadEntry.contentType));
                            icon.setImageDrawable(BookCoverHelper.getDefaultCoverDrawable
                                    (downloadEntry.contentType));
                        }
                    }
                    else {
                        // Without a cover, the default drawable for the content type is shown with
                        // the name on top in its matching color.
                        bookName2.setText(downloadEntry.contentName);
                        bookName2.setVisibility(View.VISIBLE);
                        bookName2.setTextColor(BookCoverHelper.getBookNameColor
                                (this.context, downloadEntry.contentType));
                        icon.setImageDrawable(BookCoverHelper.getDefaultCoverDrawable
                                (downloadEntry.contentType));
                    }

                    downBookName2.setText(downloadEntry.contentName);
                    int additionalPadding = (int)this.context.getResources().getDimension
                            (R.dimen.local_book_item_height_offset);
                    ImageView newReaderIcon = convertView.findViewById(R.id.new_reader_icon);
                    ViewGroup.LayoutParams newReaderIconLp = newReaderIcon.getLayoutParams();
                    // The new_reader_icon badge spans the cover height plus one height offset.
                    newReaderIconLp.height = this.coverHeight + additionalPadding;
                    newReaderIconLp.width = this.columnWidth;
                    newReaderIcon.setLayoutParams(newReaderIconLp);

                    // Shown for entries outside the selected category and hidden inside it, the
                    // reverse of the update badge below.
                    if(LocalBookShelf.noIndex == downloadEntry.id) {
                        newReaderIcon.setVisibility(View.GONE);
                    }
                    else {
                        newReaderIcon.setVisibility(View.VISIBLE);
                    }

                    CheckBox checkBox = convertView.findViewById(R.id.mCheckBox);
                    // The checkbox only mirrors state, so changing a selection means changing
                    // downloadEntry.selected and redrawing.
                    if(this.checkMode) {
                        checkBox.setVisibility(View.VISIBLE);
                        if(downloadEntry.selected) {
                            checkBox.setChecked(true);
                        }
                        else {
                            checkBox.setChecked(false);
                        }

                        // Neither focusable nor clickable, so taps reach the grid item instead of
                        // toggling the box. The checked state comes only from
                        // downloadEntry.selected.
                        checkBox.setFocusable(false);
                        checkBox.setClickable(false);
                    }
                    else {
                        checkBox.setVisibility(View.GONE);
                    }

                    ImageView newBookUpdateIcon = convertView.findViewById(R.id.new_book_update_icon);
                    // The update badge needs both the selected category and isUpdate 1.
                    if(downloadEntry.id == LocalBookShelf.noIndex && downloadEntry.isUpdate == 1) {
                        newBookUpdateIcon.setVisibility(View.VISIBLE);
                    }
                    else {
                        newBookUpdateIcon.setVisibility(View.GONE);
                    }
                }
                else {
                    bookItemLayout.setVisibility(View.GONE);
                    downBookName.setVisibility(View.GONE);
                }

                // The bookstore image is cleared and hidden on every book cell and every empty
                // cell.
                ImageView bookstore = convertView.findViewById(R.id.bookstore);
                bookstore.setImageDrawable(null);
                bookstore.setVisibility(View.GONE);
                // Storing the view as its own tag is what lets the reuse branch above take it
                // back.
                convertView.setTag(convertView);
            }
            else {
                // A null entry after position 0 returns the recycled view unchanged, or null if
                // there is none.
                convertView = view;
            }
        }

        return convertView;
    }

	/**
	 * Replaces the list without touching the mode or the checkbox flag, unlike updateData.
	 */
	public final void setItems(List items)
	{
		this.items = items;
	}

	/**
	 * A cell of the search screen: a found book, or an empty cell that keeps a grid row full.
	 */
	private View getSearchView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		// Out-of-range positions and null entries give no view.
		if (position < 0 || position >= getCount())
		{
			return view;
		}
		DownloadEntry entry = (DownloadEntry) this.items.get(position);
		if (entry == null)
		{
			return view;
		}
		// Every call inflates a new cell, and the convertView argument is not reused.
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
		int height_down = (int) this.context.getResources().getDimension(
				R.dimen.local_book_item_height_offset);
		// The frame has the same height as in shelf cells: the cover height plus one offset above
		// and one below.
		layoutParams_downloading.height = this.coverHeight + 2
				* height_down;
		layout_downloading.setLayoutParams(layoutParams_downloading);
		TextView book_name_down = (TextView) view
				.findViewById(R.id.book_name_down);
		// The empty cells that fill a grid row (not selectable) keep only the shelf background. The
		// cover frame and the name below it are both hidden.
		if (!entry.selectable)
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
			LocalDownloadProgressView bookIcon = (LocalDownloadProgressView) view
					.findViewById(R.id.book_icon);
			ImageView bookCover = (ImageView) view
					.findViewById(R.id.book_cover);
			ViewGroup.LayoutParams bookIconLayoutParams = bookIcon
					.getLayoutParams();
			bookIconLayoutParams.height = coverHeight;
			bookIconLayoutParams.width = columnWidth;
			bookIcon.setLayoutParams(bookIconLayoutParams);
			// Search results always show a full bar with no labels, whatever their download state.
			bookIcon.setProgress(100.0F, "", "");
			int self_book_cover_width_offset = (int) context
					.getResources().getDimension(
							R.dimen.local_book_cover_width_offset);
			ViewGroup.LayoutParams pms_bookCover = bookCover
					.getLayoutParams();
			pms_bookCover.height = coverHeight;
			pms_bookCover.width = self_book_cover_width_offset + columnWidth;
			
			bookCover.setLayoutParams(pms_bookCover);
			final TextView bookName = (TextView) view
					.findViewById(R.id.book_name);
			bookName.setWidth(columnWidth);
			bookName.setHeight(coverHeight / 2);
			int paddingLeftAndRight = coverHeight / 10;
			bookName.setPadding(paddingLeftAndRight, 0,
					paddingLeftAndRight, 0);
			bookName.setSingleLine(false);
			bookName.setMaxLines(2);// 设置显示行数
			bookName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));// 设置省略号
			TextView self_book_name_down = (TextView) view
					.findViewById(R.id.book_name_down);
			self_book_name_down.setWidth(columnWidth);
			int paddingaboutName = coverHeight / 20;
			self_book_name_down.setPadding(paddingaboutName, 0,
					paddingaboutName, 0);
			self_book_name_down.setSingleLine(true);
			// Uses the same lookup as shelf cells, so a URL image that is missing is requested
			// from here too.
			String shelf_onGetSharePath = coverHelper.getCoverPath(entry);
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
					// Search cells label covers with entry.name, where shelf cells use
					// contentName.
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
			ViewGroup.LayoutParams pms = bookChapterNameLayout
					.getLayoutParams();
			// Six sevenths of the cover width: a 140 px cover gives 140 - 20 = 120 px.
			pms.width = columnWidth - columnWidth / 7;
			pms.height = coverHeight / 5;
			bookChapterNameLayout.setLayoutParams(pms);
			TextView bookChapterName = (TextView) view
					.findViewById(R.id.book_chapter_name);
			bookChapterNameLayout.setVisibility(View.GONE);
		}
		
		return view;
	}
}
