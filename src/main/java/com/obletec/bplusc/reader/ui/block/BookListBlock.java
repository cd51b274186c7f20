/*
 * Shows a book's chapters as a list block inside a screen, and drives playing and downloading
 * them. The constructor inflates the inner ListView, attaches a ChapterListAdapter2 over items,
 * and sizes the list to fit every row. Listener classes in the same package write the picked
 * chapter into chapterId and chapterName, then call back here. They call applyTheme to play it, or
 * startDownload after the login check; for content type 5 the download first waits for a
 * chapter-info request answered through messageHandler. The view-walking setters change checkboxes
 * and status labels in the rows currently attached to the list.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.presenter.chapter.DownloadItem;
import com.obletec.bplusc.reader.DownloadListener;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listener objects read and write these package-private fields directly, so a chapter chosen by
 * one click stays in chapterId and chapterName until the next click or server reply replaces it.
 */
public final class BookListBlock extends BaseBlockView implements UiResourceUpdatable {

    Context context;

    public ChapterListAdapter2 adapter;
    private final LoadingDialog progressDialog;
    boolean showChecks;
    private String contentName;
    String authorName;
    String bigLogo;
    String contentId;
    String contentType;
    private String title = null;
    /**
     * Changed through setPendingId, which redraws the rows, or cleared by clearPendingId, which
     * does not.
     */
    String pendingId;
    /**
     * Set through setEditMode and read by setTextVisibilityByTag to decide which label a row
     * shows.
     */
    boolean isEditMode = false;
    String chargeMode;
    /**
     * Created during field initialisation, before the constructor body runs, so it is ready when
     * the constructor attaches it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new BookItemClickListener(this);
    public ListView innerListView;

    String columnId;
    /**
     * Raw list whose elements are cast to DownloadItem everywhere; listeners pick an element by
     * the index found in a view tag or by the click id.
     */
    ArrayList items;

    String feeType;
    String feeAmount;
    /**
     * Chapter currently picked by a click; read by applyTheme, startDownload and the login
     * callback.
     */
    String chapterId;
    String chapterName;
    String productId;
    /**
     * Built by MessageHandler from the chapter-info reply, and only sent with downloads when
     * contentType is 5.
     */
    String description = null;
    
    private boolean isPaid = false;
    String blockId;
    public boolean selectable = false;

    String pageId;

    /**
     * Must be set through setDownloadManager before any checkbox is clicked, because
     * CheckClickListener calls it directly.
     */
    DownloadListener downloadManager;
    
    private boolean showDivider = false;
    private boolean useBookListLayout = false;
    private boolean hasBorder;

    /**
     * Builds the block and sizes its list to hold every item. Example without content type 47 and
     * with showDivider false: 12 items give a list height of 12 times ListItem_height.
     */
    private BookListBlock(final Context context, final String columnId, final String title,
            final ArrayList items, final String contentId, final boolean showChecks,
            final boolean hasBorder, String contentType, String bigLogo, boolean isPaid,
            final String label) {
        // Field initialisers of this class, including the listener objects, run right after this
        // call returns and before the assignments below.
        super(context, title, false, label);
        this.context = context;
        
        this.bigLogo = bigLogo;
        this.context = context;
        this.items = items;
        this.contentId = contentId;
        this.columnId = columnId;
        this.hasBorder = hasBorder;
        this.showChecks = showChecks;
        this.contentType = contentType;
        this.isPaid = isPaid;
        showDivider = false;

        // These static widths are overwritten from resources by every new block, so all blocks
        // share the last values read; getTitleWidth reads imageWidth.
        imageWidth = (int) separatorView.getResources().getDimension(R.dimen.Image_Width);
        downloadButtonWidth = (int) separatorView.getResources().getDimension(
                R.dimen.bookChapterList_downButton_width);

        progressDialog = new LoadingDialog(context, false);
        progressDialog.setMessage(context.getString(R.string.boutique_reserve_progress_info));
        progressDialog.setCancelable(true);
        innerListView = (ListView) container.findViewById(R.id.block_inner_list);
        innerListView.setFocusable(false);
        adapter = new ChapterListAdapter2(this, this.context, this.items, showChecks);
        listAdapter = adapter;
        innerListView.setAdapter(adapter);
        // Rows of content type 47 get no item click listener, so tapping them does not reach
        // BookItemClickListener.
        if (contentType == null || !contentType.equalsIgnoreCase("47")) {
            innerListView.setOnItemClickListener(itemClickListener);
        }

        // Content type 47 rows include the catalog part, so each row is taller
        if (contentType != null && contentType.equalsIgnoreCase("47")) {
            // Example: with 4 items the height is 4 times the sum of ListItem_height_layout and
            // ListItem_height_layout_catalog_phy.
            innerListView.getLayoutParams().height = (int) ((this.context.getResources().getDimension(
                    R.dimen.ListItem_height_layout) + this.context.getResources().getDimension(
                    R.dimen.ListItem_height_layout_catalog_phy)) * items.size());
        } else {
            if(showDivider){
            	// 设置分割线的颜色
                if(ReaderPreferences.isNightTheme() && SkinManager.isNightEnabled()) {
                	innerListView.setDivider(new ColorDrawable(0xff42424a));
                } else {
                	innerListView.setDivider(new ColorDrawable(0xffe3e3e3));
                }
            	innerListView.setDividerHeight(1);
            	// In the divider case each item adds chapterlist_list_bottom_error on top of its
            	// row height.
            	innerListView.getLayoutParams().height = (int) ((this.context.getResources().getDimension(
                    R.dimen.ListItem_height_layout) )* items.size() + (items.size() )* this.context.getResources().getDimension(
                    R.dimen.chapterlist_list_bottom_error) );
            }else {
            	innerListView.getLayoutParams().height = (int) (this.context.getResources().getDimension(
                    R.dimen.ListItem_height) * items.size());
            }
        }
        // Applies the current theme and refreshes the adapter once the list and its height are in
        // place.
        updateUIResource();
    }

    /**
     * Public entry point; the pageId and blockId set here travel to playback in applyTheme and to
     * the chapter-info request in DownloadLoginCallback.
     */
    public BookListBlock(final Context context, final String columnId, final String title,
            final ArrayList items, final String contentId, final boolean showChecks,
            final boolean hasBorder, String contentType, String bigLogo, boolean isPaid, String pageId,
            String blockId, final String label) {
        this(context, columnId, title, items, contentId, showChecks, hasBorder, contentType,
                bigLogo, isPaid, label);
        this.pageId = pageId;
        this.blockId = blockId;
        useBookListLayout = false;

        this.context = context;
        this.contentType = contentType;
    }

    public final void setDownloadManager(DownloadListener downloadManager) {
        this.downloadManager = downloadManager;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Supplies the book fields that startDownload and CheckClickListener send along; bigLogo
     * replaces the value given to the constructor.
     */
    public final void setBookInfo(String contentName, String authorName, String bigLogo,
            String chargeMode) {
        this.contentName = contentName;
        this.authorName = authorName;
        this.bigLogo = bigLogo;
        this.chargeMode = chargeMode;
    }

    /**
     * Finds the row holding a TextView whose tag equals chapterId, and sets the CheckBox that is
     * the first child of that row's RelativeLayout. Only rows that currently exist as child views
     * of the list are reached, and each row must be a LinearLayout for the cast to succeed.
     */
    public final void setItemChecked(String chapterId, boolean checked) {
        if (innerListView != null) {
            int count = innerListView.getChildCount();
            for (int i = 0; i < count; i++) {
                LinearLayout lLayout = (LinearLayout) innerListView.getChildAt(i);
                int childCount = lLayout.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View v = lLayout.getChildAt(j);
                    if (v instanceof RelativeLayout){
                        RelativeLayout rLayout = (RelativeLayout) v;
                        int childCount1 = rLayout.getChildCount();
                        for (int l = 0; l < childCount1; l++) {
                            View w = rLayout.getChildAt(l);
                            if (w instanceof TextView) {
                                if (chapterId.equals(((TextView) w).getTag())) {
                                    // The checkbox is expected at index 0 of the RelativeLayout;
                                    // if another view sits there, nothing changes.
                                    v = rLayout.getChildAt(0);
                                    if (v instanceof CheckBox) {
                                        ((CheckBox) v).setChecked(checked);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the first CheckBox found in each RelativeLayout of every attached row; the break stops
     * after one checkbox per RelativeLayout.
     */
    public final void setAllChecked(boolean checked) {
        if (innerListView != null) {
            int count = innerListView.getChildCount();
            for (int i = 0; i < count; i++) {
                LinearLayout lLayout = (LinearLayout) innerListView.getChildAt(i);
                int childCount = lLayout.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View v = lLayout.getChildAt(j);
                    if (v instanceof RelativeLayout){
                        RelativeLayout rLayout = (RelativeLayout) v;
                        int childCount1 = rLayout.getChildCount();
                        for (int l = 0; l < childCount1; l++) {
                            View w = rLayout.getChildAt(l);
                            if (w instanceof CheckBox)
                            {
                                ((CheckBox) w).setChecked(checked);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Left empty, so a more click has no effect on this block.
     */
    @Override
    public final void onMoreClicked() {

    }

    /**
     * Redraws all rows so the adapter rereads the block's state with the new pending chapter.
     */
    public final void setPendingId(String pendingId) {
        this.pendingId = pendingId;
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the mode, then updates the attached rows. In edit mode a selected item shows its
     * download-status text and an unselected one shows its checkbox; outside edit mode both are
     * hidden and the size text is shown. Child i is paired with items.get(i), so the order of
     * attached rows must match the order of items.
     */
    public final void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        if (innerListView != null && items != null) {
            int count = innerListView.getChildCount();
            for (int i = 0; i < count; i++) {
                LinearLayout lLayout = (LinearLayout) innerListView.getChildAt(i);
                int childCount = lLayout.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View v = lLayout.getChildAt(j);
                    if (v instanceof RelativeLayout){
                        boolean isSelected = ((DownloadItem)items.get(i)).isSelected();
                        RelativeLayout rLayout = (RelativeLayout) v;
                        CheckBox checkBox = (CheckBox)rLayout.findViewById(R.id.chapter_checkbox_download_status);
                        TextView downLoadStatus = (TextView)rLayout.findViewById(R.id.chpater_text_download_status);
                        TextView textSize = (TextView) rLayout.findViewById(R.id.text_size);
                        if(isEditMode){
                            if(isSelected){
                                checkBox.setVisibility(View.GONE);
                                downLoadStatus.setVisibility(View.VISIBLE);
                                textSize.setVisibility(View.GONE);
                            }else {
                                checkBox.setVisibility(View.VISIBLE);
                                downLoadStatus.setVisibility(View.GONE);
                                textSize.setVisibility(View.GONE);
                            }
                        }else {
                            checkBox.setVisibility(View.GONE);
                            downLoadStatus.setVisibility(View.GONE);
                            textSize.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        }
    }

    /**
     * For the row tagged with chapterId, edit mode shows the tagged TextView and hides the size
     * text; otherwise it shows the size text and hides the tagged view. The checkbox at index 0 is
     * hidden in both cases.
     */
    public final void setTextVisibilityByTag(String chapterId) {
        if (innerListView != null) {
            int count = innerListView.getChildCount();
            for (int i = 0; i < count; i++) {
                LinearLayout lLayout = (LinearLayout) innerListView.getChildAt(i);
                int childCount = lLayout.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View v = lLayout.getChildAt(j);
                    if (v instanceof RelativeLayout){
                        RelativeLayout rLayout = (RelativeLayout) v;
                        int childCount1 = rLayout.getChildCount();
                        // Looked up once per RelativeLayout because both branches below toggle it.
                        TextView textSize = (TextView) rLayout.findViewById(R.id.text_size);
                        for (int l = 0; l < childCount1; l++) {
                            View w = rLayout.getChildAt(l);
                            if (w instanceof TextView) {
                                if (chapterId.equals(((TextView) w).getTag())) {
                                    if (isEditMode) {
                                        ((TextView) w).setVisibility(View.VISIBLE);
                                        v = rLayout.getChildAt(0);
                                        if(v instanceof CheckBox){
                                            ((CheckBox) v).setVisibility(View.GONE);
                                        }
                                        textSize.setVisibility(View.GONE);
                                    } else {
                                        textSize.setVisibility(View.VISIBLE);
                                        ((TextView) w).setVisibility(View.GONE);
                                        v = rLayout.getChildAt(0);
                                        if(v instanceof CheckBox){
                                            ((CheckBox) v).setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when every checkbox in the attached rows of unselected items is checked. It
     * returns false on the first unchecked one or when there is no list. Example: for items A
     * (selected), B and C, B checked and C unchecked gives false; with no attached rows the result
     * is true.
     */
    public final boolean initLayout() {
        if (innerListView != null) {
            int count = innerListView.getChildCount();
            for (int i = 0; i < count; i++) {
                // Selected items are skipped, so their checkboxes never count.
                if(!((DownloadItem)items.get(i)).isSelected()){
                    LinearLayout lLayout = (LinearLayout) innerListView.getChildAt(i);
                int childCount = lLayout.getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        View v = lLayout.getChildAt(j);
                        if (v instanceof RelativeLayout){
                            RelativeLayout rLayout = (RelativeLayout) v;
                            int childCount1 = rLayout.getChildCount();
                            for (int l = 0; l < childCount1; l++) {
                                View w = rLayout.getChildAt(l);
                                if (w instanceof CheckBox) {
                                    if(!((CheckBox) w).isChecked()){
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Packs the picked chapter and the block identifiers into a ContentInfo and hands it to
     * playChapter. context must be a ListeningBookActivity for the cast, and chapterId has to be
     * set first, as BookItemClickListener does.
     */
    public final void applyTheme() {
        ContentInfo ci = new ContentInfo();
        ci.setCategory(contentId);
        ci.setFileName(chapterId);
        ci.setBookName(columnId);
        ci.setCoverUrl(bigLogo);
        ci.setSummary(pageId);
        ci.setPublisher(blockId);
        ((ListeningBookActivity)context).playChapter(ci);
    }

    /**
     * Inflates the block body; useBookListLayout picks between the two layouts, and the chosen one
     * must contain block_inner_list for the constructor's lookup.
     */
    @Override
    protected final void initViews() {
        if(!useBookListLayout){
            container = (LinearLayout) inflater
            .inflate(R.layout.single_list_booklist, null);
        } else {
            container = (LinearLayout) inflater
            .inflate(R.layout.single_list, null);
        }
    }

    /**
     * Reapplies the theme-dependent divider after the base class, then redraws the rows through
     * the adapter. Content type 47 is left alone because its height comes only from the
     * constructor.
     */
    @Override
    public final void updateUIResource() {
        super.updateUIResource();
        if(contentType == null || !contentType.equalsIgnoreCase("47")){
            if(showDivider){
                if(ReaderPreferences.isNightTheme() && SkinManager.isNightEnabled()) {
                    innerListView.setDivider(new ColorDrawable(0xff42424a));
                }else {
                    innerListView.setDivider(new ColorDrawable(0xffe3e3e3));
                }
                innerListView.setDividerHeight(1);
                innerListView.getLayoutParams().height = (int) ((context.getResources().getDimension(
                        R.dimen.ListItem_height_layout) )* items.size() + (items.size() )* context.getResources().getDimension(
                        R.dimen.chapterlist_list_bottom_error) );
            }
        }
        
        // Guard for calls made while adapter is still unset.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends a single-chapter download request with the book fields and the picked-chapter fields
     * in a map under DownloadParams. chapterId and chapterName must already hold the picked
     * chapter.
     */
    final void startDownload() {
        HashMap downloadParams = new HashMap();
        downloadParams.put("contentID", contentId);
        downloadParams.put("contentName", contentName);
        downloadParams.put("authorName", authorName);
        downloadParams.put("bigLogo", bigLogo);

        // Example: a chargeMode of null, empty or "NULL" is sent as "0"; "2" is sent as it is.
        if (chargeMode != null && !"".equals(chargeMode) && !"null".equalsIgnoreCase(chargeMode)) {
            downloadParams.put("chargeMode", chargeMode);
        } else {
            downloadParams.put("chargeMode", "0");
        }
        downloadParams.put("contentType", contentType);
        downloadParams.put("chapterID", chapterId);
        downloadParams.put("chapterName", chapterName);
        Bundle params = new Bundle();

        params.putSerializable("DownloadParams", downloadParams);
        params.putInt("DownloadType", 1);
        // Only content type 5 sends description, which MessageHandler builds from the chapter-info
        // reply before calling here.
        if (contentType.equalsIgnoreCase("5")) {
            downloadParams.put("description", description);
        }
        DownloadContentController.getInstance(context).startDownload(params);
    }

    /**
     * Whether a user is logged in, which downloads need.
     */
    final boolean isLogin() {
        return LoginModel.isLoggedIn();
    }

    // Port screen width minus the image width, and minus the extra indent for content types 2 and 5
    static int getTitleWidth(BookListBlock block) {
        int width = (int) block.context.getResources().getDimension(
                R.dimen.bookChapterList_screen_port_width) - imageWidth;
        // Example: a port width of 320 and an imageWidth of 24 give 296, or 256 for content type 2
        // or 5 with extraIndent 40.
        return block.contentType != null
                && (block.contentType.equalsIgnoreCase("2") || block.contentType.equalsIgnoreCase("5"))
                ? width - extraIndent : width;
    }

    /**
     * Clears pendingId without refreshing the adapter, unlike setPendingId.
     */
    static void clearPendingId(BookListBlock block) {
        block.pendingId = null;
    }

    /**
     * Each block gets its own listener objects during field initialisation; they hold the block,
     * whose fields their handlers read and update.
     */
    View.OnClickListener downloadClickListener = new DownloadClickListener(this);

    View.OnClickListener checkClickListener = new CheckClickListener(this);

    /**
     * Passed to LoginHelper.login by DownloadClickListener; its execute decides between a direct
     * download and a chapter-info request.
     */
    LoginTask loginCallback = new DownloadLoginCallback(this);

    /**
     * Receives the chapter-info reply for content type 5 and then starts the download.
     */
    Handler messageHandler = new MessageHandler(this);

    /**
     * Defaults until the first constructor overwrites them from dimension resources; extraIndent
     * is never reloaded.
     */
    static int downloadButtonWidth = 75;
    static int imageWidth = 24;
    static int extraIndent = 40;
}
