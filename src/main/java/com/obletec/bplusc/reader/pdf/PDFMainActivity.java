/*
 * Opens the PDF named by the intent, or finishes at once when none is given, then stacks the page
 * gallery, tools bar and crop layer in one container, with the chapter list in a full-screen
 * dialog. Page position is shared through ReaderPreferences: getStartPageIndex reads the
 * zero-based saved page and keeps its one-based number as savedPageNumber, and refreshPageInfo
 * writes the gallery position back on navigation, page turns and menu hiding. Crop mode is entered
 * and left through switchViewMode, which records the mode in PDFViewModeHolder. Brightness follows
 * the seek bar and is saved when the touch ends, and onDestroy broadcasts it and closes the
 * document.
 */
package com.obletec.bplusc.reader.pdf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.catalog.model.ChapterItem;
import com.obletec.bplusc.reader.pdf.chapterlist.ChapterClickListener;
import com.obletec.bplusc.reader.pdf.chapterlist.ChapterListPage;
import com.obletec.bplusc.reader.pdf.crop.CropRect;
import com.obletec.bplusc.reader.pdf.gallery.CropImageView;
import com.obletec.bplusc.reader.pdf.gallery.GalleryAdapter;
import com.obletec.bplusc.reader.pdf.gallery.PDFGallery;
import com.obletec.bplusc.reader.pdf.gallery.RenderCallback;
import com.obletec.bplusc.reader.pdf.toolbar.BrightSettingView;
import com.obletec.bplusc.reader.pdf.toolbar.PdfScrollableIndicatorBar;
import com.obletec.bplusc.reader.pdf.toolbar.ReaderToolsBar;
import com.obletec.bplusc.reader.pdf.toolbar.ToolbarController;
import com.obletec.bplusc.reader.widget.IndicatorListener;

/**
 * Reader for a local PDF file (extra "filePath"), drawn through the PDF engine page by page in
 * a gallery, with a toolbar for bookmarks, the catalog, brightness, zoom, progress, cropping and
 * orientation.
 */
public class PDFMainActivity extends CMActivity implements RenderCallback, SeekBar.OnSeekBarChangeListener,
        ChapterClickListener {
    /**
     * Static, so other classes read the latest measurement; onCreate sets it and each
     * configuration change sets it again.
     */
    public static int screenWidth;

    public static int screenHeight;

    Context context;

    String filePath;

    /**
     * Closed in onDestroy only when its handle is nonzero.
     */
    com.zaltero.a.PdfDocument document;

    com.zaltero.a.b zalteroSupport;

    /**
     * Bounds the page indexes accepted by getStartPageIndex and onChapterClick; while it is still
     * 0, every saved page falls back to index 0.
     */
    int pageCount;

    /**
     * Main-thread handler of the page views and tasks.
     */
    Handler handler = new Handler();

    /**
     * Told when the document has been opened in the background.
     */
    Handler loadHandler = new PDFLoadHandler(this);

    LoadingDialogHolder loadingDialog;

    PDFContainerLayout pdfContainer;

    /**
     * Refers to the same object as pdfContainer.
     */
    PDFContainerLayout themeView;

    LinearLayout toolbarLayout;

    ToolbarController toolbarController;

    ReaderToolsBar toolsBar;

    PDFGallery gallery;

    /**
     * Layer over the pages and the tools bar that holds the crop toolbar (crop, reset, cancel) in
     * crop mode.
     */
    RelativeLayout cropLayer;

    GalleryAdapter galleryAdapter;

    PDFEventListener pageListener = new PDFTouchListener(this);

    IndicatorListener indicatorListener = new PDFGalleryListener(this);

    /**
     * Points to this activity, so seek bar events reach onProgressChanged and onStopTrackingTouch.
     */
    SeekBar.OnSeekBarChangeListener brightnessListener = this;

    RenderCallback renderCallback = this;

    ChapterListPage documentView;

    Dialog catalogView;

    LocalBookmarkStore bookmarkStore;

    BrightSettingView brightSettingView;

    PdfScrollableIndicatorBar indicatorBar;

    DisplayMetrics displayMetrics;

    CropImageView cropImageView;

    /**
     * Nulled by exitCropMode; exitCropMode clears the crop rects only while this is non-null.
     */
    CropRect currentCropRect;

    /**
     * Reset to identity by prepare.
     */
    Matrix pageMatrix = new Matrix();

    boolean isCropped;

    boolean dayMode = true;

    /**
     * Kept on the 0 to 255 scale; onProgressChanged divides it by 255 for the window.
     */
    int brightness;

    float zoomScale = 1.0F;

    /**
     * One-based page number remembered when the toolbar was shown; reset returns to it.
     */
    int savedPageNumber = 1;

    /**
     * Run after the page views have settled (see runWithProgress).
     */
    Runnable pendingTask;

    public OnlineStoreLauncher onlineStoreLauncher = new OnlineStoreLauncher(this);

    /**
     * Runs task in the background behind a progress dialog that handler closes when it ends.
     */
    static void runWithProgress(Activity activity, String message, Runnable task, Handler handler) {
        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it.
        ProgressDialog dialog = ProgressDialog.show(activity, null, message, true, false);
        new Thread(new ProgressTask(task, dialog, handler)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content view is set, so the title and
        // fullscreen flags are applied first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        context = this;
        filePath = getIntent().getStringExtra("filePath");
        if (filePath == null) {
            // Returning here means no views, stores or dialogs get built.
            finish();
            return;
        }
        // Orientation constants 0 and 1 are landscape and portrait.
        setRequestedOrientation(ReaderPreferences.isHorizontalScreen() ? 0 : 1);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        brightness = ReaderPreferences.getNightSetting();
        // Night mode is on exactly when the stored brightness equals 30, the floor that
        // onProgressChanged clamps to.
        dayMode = brightness != 30;

        themeView = new PDFContainerLayout(this);
        themeView.setCallback(new PDFSelectionCallback(this));
        pdfContainer = themeView;
        gallery = new PDFGallery(this);
        // Children of a frame layout draw in the order they are added, so the gallery sits at the
        // bottom, the tools bar above it and the crop layer on top; the container's night dimming
        // is drawn after all three.
        pdfContainer.addView(gallery, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        toolbarLayout = new LinearLayout(this);
        toolsBar = new ReaderToolsBar(this);
        toolsBar.setListener(new ToolbarActionListener(this));
        pdfContainer.addView(toolsBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cropLayer = new RelativeLayout(this);
        pdfContainer.addView(cropLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(pdfContainer);

        bookmarkStore = new LocalBookmarkStore(this, filePath);
        documentView = new ChapterListPage(this, filePath, null);
        documentView.setChapterClickListener(this);
        catalogView = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
        catalogView.setContentView(documentView);
        loadingDialog = new LoadingDialogHolder(this, handler);
        // Added after setContentView, so layout passes of the attached container reach
        // PDFLayoutListener.
        pdfContainer.getViewTreeObserver().addOnGlobalLayoutListener(new PDFLayoutListener(this));
    }

    /**
     * Zero-based page to open at: the saved page of this file, within the document.
     */
    final int getStartPageIndex() {
        int page = ReaderPreferences.getPdfPosition(filePath);
        // For example, a saved 12 with pageCount 10, or a saved -1, falls back to page 0, so
        // savedPageNumber becomes 1.
        if (page < 0 || page >= pageCount) {
            page = 0;
        }
        savedPageNumber = page + 1;
        return page;
    }

    /**
     * Id of the page view the gallery shows now; only it may render sharp tiles.
     */
    public final int getCurrentViewId() {
        // Returns -1 while no gallery exists.
        return gallery == null ? -1 : gallery.getSelectedItemPosition();
    }

    final float getZoom() {
        return zoomScale;
    }

    @Override
    public final void onChapterClick(ChapterItem item) {
        // Dismissed before the range check, so every click closes the catalog, even one with an
        // invalid page.
        catalogView.dismiss();
        if (gallery != null && item.pageIndex >= 0 && item.pageIndex < pageCount) {
            gallery.setSelection(item.pageIndex);
            onNavigationFinished();
        }
    }

    final void handleToolbarAction(ReaderAction action) {
        indicatorListener.onToolbarAction(action);
    }

    final void switchViewMode(PDFViewMode mode) {
        PDFViewModeHolder.setCurrentMode(mode);
        if (mode == PDFViewMode.CROPING) {
            // The zoom toggle runs right away; the crop toolbar is posted so it is shown on a
            // later main-loop turn.
            new PDFZoomToggle(this).run();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cropImageView != null) {
                        cropImageView.showCropToolbar(cropLayer);
                    }
                }
            });
        } else {
            // Leaving crop mode switches crop drawing off and then redraws the pages through the
            // adapter.
            if (cropImageView != null) {
                cropImageView.setCropEnabled(false);
            }
            refreshView();
        }
    }

    final void exitCropMode() {
        if (cropImageView != null && currentCropRect != null) {
            cropImageView.clearCropRects();
        }
        currentCropRect = null;
        // Stored before the mode switch, so the refresh is waiting before the page views settle.
        pendingTask = new RefreshRunnable(this);
        switchViewMode(PDFViewMode.GALLERY);
        new Thread(new ActivitySyncRunnable(this)).start();
    }

    final void updateCropState() {
        // Only an active crop mode is left; the crop button is updated either way.
        if (PDFViewModeHolder.getCurrentMode() == PDFViewMode.CROPING) {
            exitCropMode();
        }
        if (toolsBar != null) {
            toolsBar.updateCropButton();
        }
    }

    final void refreshScrollMode() {
        if (gallery != null) {
            gallery.setZoomed(false, null);
        }
        refreshView();
    }

    final void refreshView() {
        // Adapter changes belong on the main thread, so calls from other threads post a
        // RefreshRunnable to the main handler instead.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new RefreshRunnable(this));
            return;
        }
        if (galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
        }
    }

    final void refreshPageInfo() {
        if (gallery != null && filePath != null) {
            // Stores the zero-based position that getStartPageIndex reads back on the next open.
            ReaderPreferences.setPdfPosition(filePath, gallery.getSelectedItemPosition());
            ReaderPreferences.commit();
        }
    }

    final void refreshToolbarState() {
        if (toolsBar != null && gallery != null) {
            // Bookmarks are looked up by zero-based gallery position.
            toolsBar.setBookmarked(bookmarkStore.hasBookmark(gallery.getSelectedItemPosition()));
        }
    }

    final void syncPageIndicator() {
        if (indicatorBar != null && toolbarController != null) {
            indicatorBar.setPage(toolbarController.getCurrentPage(), toolbarController.getPageCount());
        }
    }

    final void updateIndicatorBar() {
        if (indicatorBar != null) {
            // Compares one-based numbers: at index 4, page 5 against a savedPageNumber of 5
            // disables reset.
            indicatorBar.setResetEnabled(gallery.getSelectedItemPosition() + 1 != savedPageNumber);
        }
    }

    final void onNavigationFinished() {
        // The position is saved first, and the controller's page is set before syncPageIndicator,
        // which reads it.
        refreshPageInfo();
        refreshToolbarState();
        if (toolbarController != null) {
            toolbarController.setCurrentPage(gallery.getSelectedItemPosition() + 1);
        }
        syncPageIndicator();
        updateIndicatorBar();
    }

    final void onNextPage() {
        refreshPageInfo();
    }

    final void onPreviousPage() {
        refreshPageInfo();
    }

    final void onResetPage() {
        // Only the controller is moved to savedPageNumber; the gallery selection is left as it is.
        if (toolbarController != null) {
            toolbarController.setCurrentPage(savedPageNumber);
        }
    }

    final void onMenuHide() {
        refreshPageInfo();
    }

    final void onTouchDown() {
    }

    final void onTouchUp() {
    }

    final void refreshBrightness() {
        if (brightSettingView != null) {
            brightSettingView.setBrightness(brightness);
        }
    }

    @Override
    public final void prepare() {
        pageMatrix.reset();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress below 30 is raised to 30; for example, 10 gives 30/255, about 0.12, and 255
        // gives full brightness.
        brightness = Math.max(30, progress);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness / 255F;
        getWindow().setAttributes(params);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Saved once, when the touch ends, rather than on every progress step.
        ReaderPreferences.setNightSetting(brightness);
        ReaderPreferences.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The existing metrics object is refilled, then a refresh is posted to redraw at the new
        // size.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        handler.post(new RefreshRunnable(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the final brightness, with FIRSTINREADER set to false.
        Intent intent = new Intent("pdf_broadcast_receiver_com.melderio.client.dsxs");
        intent.putExtra("BRIGHTNESS", brightness);
        intent.putExtra("FIRSTINREADER", false);
        sendBroadcast(intent);
        if (documentView != null) {
            documentView.release();
        }
        if (catalogView != null && catalogView.isShowing()) {
            catalogView.dismiss();
        }
        // a document that failed to open has nothing to close
        if (document != null) {
            if (document.getDocumentHandle() != 0) {
                document.close();
            }
            // The reference is dropped whether or not close ran.
            document = null;
        }
    }
}
