/*
 * Builds and fills the rows of a download list from DownloadEntry items, creating each row's views
 * in code and caching decoded cover bitmaps by position. getView builds a row, tags it with a
 * DownloadViewHolder and then binds the cover, title and size text. Unfinished entries also get a
 * progress bar and a clickable status text, whose clicks go to DownloadItemButtonListener and from
 * there to actionListener. The mutators change items and the cover caches together but notify only
 * when notifyOnChange is set; otherwise callers use refresh. release recycles the bitmaps, and the
 * adapter can't be used after it.
 */
package com.obletec.bplusc.downloadmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.reader.ui.MaskingImageView;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over DownloadEntry rows. drawables and bitmaps hold cover images by list position
 * and must stay index-aligned with items. removeItem, addItemToTop, updateItem and setItems keep
 * them aligned.
 */
public final class DownloadAdapter extends BaseAdapter {

    /**
     * Display width in pixels, read once in the constructor. Row widths in getView derive from it,
     * so a width change after construction is not picked up.
     */
    private int screenWidth;
    
    /**
     * Holds DownloadEntry objects. A list passed in is kept by reference, not copied, and
     * DownloadItemButtonListener reads it directly by row position.
     */
    List items;

    Context context;

    /**
     * One listener instance is shared by every row's status text. Each row tells it which entry it
     * belongs to through the position tag.
     */
    private View.OnClickListener itemButtonListener;

    /**
     * Starts false. While it is false, removeItem and updateItem change data without notifying, so
     * callers follow them with refresh.
     */
    private boolean notifyOnChange;

    /**
     * Cover drawables indexed like items. The list may be shorter than items or hold null slots,
     * since covers load lazily in getView.
     */
    private List drawables;

    /**
     * Decoded bitmaps behind drawables, with the same indexing; release recycles them.
     */
    private List bitmaps;

    /**
     * Receives pause and resume requests from DownloadItemButtonListener. It must be set through
     * setActionListener before any status text is clicked.
     */
    DownloadActionListener actionListener;

    public DownloadAdapter(Context context, List items) {
        this.itemButtonListener = new DownloadItemButtonListener(this);

        this.context = context;
        this.notifyOnChange = false;
        this.bitmaps = new ArrayList();
        this.drawables = new ArrayList();

        // A null list becomes an empty ArrayList, so getCount works at once.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList();
        }
        
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Inserts rather than replaces at position, shifting later cache entries right. getView
     * removes the old slot first, so the net effect there is a replacement, while addItemToTop
     * relies on the shift. decodeFile returns null when the file can't be decoded, yet the
     * drawable is still stored as non-null, so getView does not retry that slot later.
     */
    private BitmapDrawable loadBitmapDrawable(int position, String filePath) {
        Bitmap downloadItemBitMap = BitmapFactory.decodeFile(filePath);
        BitmapDrawable drawable = new BitmapDrawable(downloadItemBitMap);
        this.bitmaps.add(position, downloadItemBitMap);
        this.drawables.add(position, drawable);
        return drawable;
    }

    public final List getItems() {
        return this.items;
    }

    /**
     * Indices at or past the end are ignored, and i must not be negative, since that would reach
     * List.remove. The cache removals are guarded because covers may not have been loaded up to i.
     */
    public final void removeItem(int i) {
        if (this.items.size() == 0) {
            return;
        }
        if (this.items.size() - 1 >= i) {
            this.items.remove(i);
            if (this.drawables.size() > i) {
                this.drawables.remove(i);
            }
            if (this.bitmaps.size() > i) {
                this.bitmaps.remove(i);
            }
            if (this.notifyOnChange) {
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Entries are matched by chapterId and contentId, and unknown entries are ignored. A finished
     * entry is dropped from the list. Any other state replaces the stored entry at the same index.
     */
    public final void updateItem(DownloadEntry downloadItem) {
        int index = this.indexOfItem(downloadItem);
        if (index != -1) {
            if (downloadItem.status == DownloadState.DOWNLOAD_FINISH.ordinal()) {
                this.items.remove(index);
                if (this.drawables.size() > index) {
                    this.drawables.remove(index);
                }
                if (this.bitmaps.size() > index) {
                    this.bitmaps.remove(index);
                }
            } else {
                // Removing and then adding at the same index keeps the entry's row position while
                // storing the new object.
                this.items.remove(index);
                this.items.add(index, downloadItem);
            }

            if (this.notifyOnChange) {
                this.notifyDataSetChanged();
            }
        }
    }

    public final void setActionListener(DownloadActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A null or empty list is ignored and the current items stay. Otherwise both caches are
     * cleared so covers reload lazily in the new order. No notify happens here, so callers call
     * refresh.
     */
    public final void setItems(List items) {
        if (items == null || items.size() == 0) {
            return;
        } else {
            this.items = items;
            this.drawables.clear();
            this.bitmaps.clear();
        }
    }

    /**
     * The first match wins. Stored entries must have non-null chapterId and contentId, since
     * equals is called on them.
     */
    public final int indexOfItem(DownloadEntry downloadItem) {
        for (int i = 0; i < this.items.size(); i++) {
            if ((((DownloadEntry) this.items.get(i)).chapterId.equals(downloadItem.chapterId))
                    && (((DownloadEntry) this.items.get(i)).contentId.equals(downloadItem.contentId))) {
                return i;
            }
        }
        return -1;
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * Returns null for every position; entries are read through getItemAt instead.
     */
    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {

        return 0L;
    }

    /**
     * Row views are built when no recycled view is passed in or the recycled one does not match
     * the entry's finished state. The progress bar and status
     * text are created only if the entry at build time is unfinished.
     */
    public final View getView(int position, View view, ViewGroup viewGroup) {
        LinearLayout downloadItemView = null;
        MaskingImageView bitmapView = null;
        ProgressBar downloadProgress = null;
        TextView downloadSize = null;
        int cellStandardWidth, cellStandardHeight, cellWidth, cellHeight;
        int imageCellWidth;
        int titleCellHeight, infoCellHeight;
        int progressBarHeight, progressBarWidth;
        int downloadStateHeight;

        int infoHeight;
        String downloadProgressText;

        // statusView is null exactly when the holder was built for a finished entry, so a recycled
        // row is rebuilt when its layout doesn't match. For example, a recycled finished row
        // (true) reused for a downloading entry (false) gives true != false and is rebuilt. A
        // non-null view must carry a DownloadViewHolder tag.
        if (view == null || (((DownloadViewHolder) view.getTag()).statusView == null)
                != (((DownloadEntry) this.items.get(position)).status == DownloadState.DOWNLOAD_FINISH.ordinal())) {
            // Worked sizes with padding 10 and item height 100: cellHeight 80, imageCellWidth 60
            // (a 3:4 cover), titleCellHeight 80/5*2 = 32, infoCellHeight 48, progressBarHeight 13,
            // downloadStateHeight 26 and infoHeight 20. Integer division truncates before each
            // multiplication.
            cellStandardWidth = (int) context.getResources().getDimension(R.dimen.download_manage_padding);
            cellStandardHeight = (int) context.getResources().getDimension(R.dimen.download_manage_item_height);
            cellHeight = cellStandardHeight - cellStandardWidth * 2;
            cellWidth = screenWidth - cellStandardWidth * 2;
            imageCellWidth = 3 * cellHeight / 4;
            titleCellHeight = cellHeight / 5 * 2;
            infoCellHeight = cellHeight - titleCellHeight;

            progressBarHeight = cellHeight / 6;
            // Divides before multiplying, so with cellWidth 700 the bar is 35*9 = 315 pixels,
            // about 45% of the row.
            progressBarWidth = cellWidth / 20 * 9;

            downloadStateHeight = cellHeight / 3;

            infoHeight = cellHeight / 4;

            DownloadViewHolder downloadItem = new DownloadViewHolder();
            LinearLayout downloadItemContentViewContainer = new LinearLayout(context);

            // The width leaves out one padding, not two, unlike cellWidth.
            LinearLayout.LayoutParams downloadItemContentViewContainerLayout = new LinearLayout.LayoutParams(screenWidth
                - cellStandardWidth, cellHeight);
            downloadItemContentViewContainerLayout.gravity = Gravity.CENTER;
            downloadItemContentViewContainer.setLayoutParams(downloadItemContentViewContainerLayout);
            // 横向布局
            downloadItemContentViewContainer.setOrientation(LinearLayout.HORIZONTAL);

            // 背景颜色
            downloadItemContentViewContainer.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));

            bitmapView = new MaskingImageView(context);

            LayoutParams bitmapViewLayout = new LayoutParams(imageCellWidth, cellHeight);
            bitmapView.setLayoutParams(bitmapViewLayout);

            downloadItemView = new LinearLayout(context);

            LayoutParams downloadItemViewLayout = new LayoutParams(LayoutParams.FILL_PARENT, cellHeight);
            // 纵向布局
            downloadItemView.setLayoutParams(downloadItemViewLayout);
            downloadItemView.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout titleViewLayout = new RelativeLayout(context);

            LayoutParams titleViewLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, titleCellHeight);

            titleViewLayout.setLayoutParams(titleViewLayoutParams);

            // 设置距离左边的margin
            titleViewLayout.setPadding(cellStandardWidth, 0, 0, 0);

            TextView downloadItemRL1 = new TextView(context);

            RelativeLayout.LayoutParams downloadItemRL1Layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                titleCellHeight);
            downloadItemRL1Layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            downloadItemRL1.setLayoutParams(downloadItemRL1Layout);
            downloadItemRL1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            downloadItemRL1.setTextColor(SkinManager.getColor(R.color.download_manage_title_font_textcolor));
            downloadItemRL1.setSingleLine();
            downloadItemRL1.setEllipsize(TruncateAt.END);
            titleViewLayout.addView(downloadItemRL1);
            downloadItemView.addView(titleViewLayout);

            RelativeLayout infoViewContainer = new RelativeLayout(context);
            LayoutParams descLayoutParameters = new LayoutParams(LayoutParams.FILL_PARENT, infoCellHeight);

            infoViewContainer.setLayoutParams(descLayoutParameters);

            // 背景颜色
            infoViewContainer.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));

            // 设置距离左边的margin
            infoViewContainer.setPadding(cellStandardWidth, 0, 0, 0);

            // Only unfinished rows get a progress bar and status text. The bind code below uses
            // them whenever the entry is unfinished, and the rebuild check above guarantees they
            // exist in that case.
            if (((DownloadEntry) this.items.get(position)).status != DownloadState.DOWNLOAD_FINISH.ordinal()) {
                downloadProgress = DownloadUtils.getInstance().createProgressBar(
                    context,
                    progressBarWidth,
                    progressBarHeight,
                    context.getResources().getDrawable(R.drawable.download_manage_progress_style));

                infoViewContainer.addView(downloadProgress);
                downloadItem.progressBar = downloadProgress;

                TextView downloadItemTVDownloadStatus = new TextView(context);
                RelativeLayout.LayoutParams downloadItemTVDownLayout = new RelativeLayout.LayoutParams(imageCellWidth,
                    downloadStateHeight);
                downloadItemTVDownLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                downloadItemTVDownloadStatus.setLayoutParams(downloadItemTVDownLayout);
                downloadItemTVDownloadStatus.setGravity(Gravity.RIGHT);
                downloadItemTVDownloadStatus.setTextColor(SkinManager.getColor(R.color.local_file_button_import));
                downloadItemTVDownloadStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                infoViewContainer.addView(downloadItemTVDownloadStatus);
                downloadItem.statusView = downloadItemTVDownloadStatus;
            }

            downloadSize = new TextView(context);
            RelativeLayout.LayoutParams downloadItemTVInfoLayout = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, infoHeight);

            // Places the size text below the progress bar: with progressBarHeight 13 the margin is
            // 6 + 13 = 19.
            downloadItemTVInfoLayout.topMargin = progressBarHeight / 2 + progressBarHeight;

            downloadSize.setLayoutParams(downloadItemTVInfoLayout);
            downloadSize.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
            downloadSize.setTextColor(SkinManager.getColor(R.color.download_manage_inf_font_textcolor));
            downloadSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
            downloadSize.setGravity(Gravity.BOTTOM);
            infoViewContainer.addView(downloadSize);

            downloadItemView.addView(infoViewContainer);

            downloadItemContentViewContainer.addView(bitmapView);
            downloadItemContentViewContainer.addView(downloadItemView);

            LinearLayout downloadItemViewContainer = new LinearLayout(context);
            android.widget.LinearLayout.LayoutParams downloadItemViewContainerLayout = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, cellStandardHeight);
            downloadItemViewContainer.setLayoutParams(downloadItemViewContainerLayout);
            // 背景颜色
            downloadItemViewContainer.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
            // 纵向布局
            downloadItemViewContainer.setOrientation(LinearLayout.VERTICAL);
            downloadItemViewContainer.setGravity(Gravity.CENTER);

            downloadItemViewContainer.addView(downloadItemContentViewContainer);

            // The outer wrapper becomes the returned row. Blocking descendant focus keeps focus on
            // the row rather than its children, while the status text still gets its own click
            // listener.
            view = downloadItemView = new LinearLayout(context);
            downloadItemView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
            downloadItemView.setGravity(Gravity.CENTER);
            downloadItemView.addView(downloadItemViewContainer);
            downloadItemView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            downloadItem.coverView = bitmapView;
            downloadItem.titleView = downloadItemRL1;
            downloadItem.sizeView = downloadSize;

            view.setTag(downloadItem);
        }

        DownloadViewHolder v = (DownloadViewHolder) view.getTag();
        DownloadEntry downloadItem = (DownloadEntry) this.items.get(position);

        // 封面
        if (this.drawables.size() < position + 1 || this.drawables.get(position) == null) {
            String finalImagePath = DownloadUtils.getInstance().findLocalImagePath(downloadItem.imagePath);
            while (this.drawables.size() < position) {
                this.drawables.add(null);
                this.bitmaps.add(null);
            }
            if (this.drawables.size() > position) {
                this.drawables.remove(position);
                this.bitmaps.remove(position);
            }

            BitmapDrawable drawable = this.loadBitmapDrawable(position, finalImagePath);

            v.coverView.setBackgroundDrawable(drawable);
        } else {

            v.coverView.setBackgroundDrawable((Drawable) this.drawables.get(position));
        }

        // 标题
        String downloadItemTitle = downloadItem.contentName;
        // A null title leaves the text of a recycled row in place.
        if (downloadItemTitle != null) {
            v.titleView.setText(downloadItemTitle);
        }

        // 当前下载文件大小
        // 文件总大小
        int currentSize = downloadItem.downloadSize;
        // size must be a decimal integer string, or parseInt throws. A total of 0 follows
        // toPercent's division-by-zero result.
        int completeSize = Integer.parseInt(downloadItem.size);
        int progress = DownloadUtils.getInstance().toPercent(currentSize, completeSize);

        // Finished rows show only the total size, e.g. 1048576 bytes as "1M".
        if (downloadItem.status == DownloadState.DOWNLOAD_FINISH.ordinal()) {
            downloadProgressText = DownloadUtils.getInstance().formatMegabytes(completeSize);

            v.sizeView.setText(downloadProgressText + "M");
        } else {
            // The position tag is reset on every bind so a recycled status text points at its
            // current row; DownloadItemButtonListener parses it back.
            v.statusView.setTag(position);
            v.statusView.setOnClickListener(this.itemButtonListener);
            // 控制按钮进度条显示
            if (downloadItem.status == DownloadState.DOWNLOAD_STARTING.ordinal()) {
                v.statusView.setText(context.getResources().getString(R.string.download_manage_status_pause));
                v.progressBar.setProgress(progress);
                v.progressBar.setSecondaryProgress(0);

            } else if (downloadItem.status == DownloadState.DOWNLOAD_PAUSE.ordinal()
                || downloadItem.status == DownloadState.DOWNLOAD_FAIL.ordinal()) {

                v.statusView.setText(context.getResources().getString(R.string.download_manage_status_start));
                v.progressBar.setProgress(0);
                v.progressBar.setSecondaryProgress(progress);

            } else if (downloadItem.status == DownloadState.DOWNLOAD_WAIT.ordinal()) {
                v.statusView.setText(context.getResources().getString(R.string.download_manage_status_waitting));
                v.progressBar.setProgress(0);
                v.progressBar.setSecondaryProgress(progress);

            }
            TextView downloadItemTVDownloadStateAndInfo = v.sizeView;

            // E.g. 524288 of 2097152 bytes reads "0.5M/2M".
            downloadProgressText = DownloadUtils.getInstance().formatProgressText(currentSize, completeSize);

            downloadItemTVDownloadStateAndInfo.setText(downloadProgressText);

        }

        return view;
    }

    /**
     * Duplicates with the same chapterId and contentId are ignored. A new entry goes to index 0
     * with its cover also inserted at 0, shifting cached covers so they stay aligned. Does not
     * notify.
     */
    public final void addItemToTop(DownloadEntry downloadItem) {
        int index = this.indexOfItem(downloadItem);

        if (index == -1) {
            this.items.add(0, downloadItem);
            String finalImagePath = DownloadUtils.getInstance().findLocalImagePath(downloadItem.imagePath);

            this.loadBitmapDrawable(0, finalImagePath);
        }
    }

    /**
     * An empty list gives null, which DownloadItemClickListener checks for; otherwise i must be in
     * range or List.get throws.
     */
    public final DownloadEntry getItemAt(int i) {
        if (this.items.size() == 0)
            return null;
        return (DownloadEntry) this.items.get(i);
    }

    /**
     * Publishes changes made by the mutators while notifyOnChange is false.
     */
    public final void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * The adapter must not be used afterwards: items becomes null, so getCount would throw
     * NullPointerException. The bitmaps are recycled, so rows still showing the cached drawables
     * should no longer be drawn.
     */
    public final void release() {
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }

        if (this.drawables != null) {
            this.drawables.clear();
            this.drawables = null;
        }

        if (this.bitmaps != null) {
            for (int i = 0; i < this.bitmaps.size(); i++) {
                if (this.bitmaps.get(i) != null) {
                    ((Bitmap) this.bitmaps.get(i)).recycle();
                }
            }
            this.bitmaps.clear();
            this.bitmaps = null;
        }
    }
}
