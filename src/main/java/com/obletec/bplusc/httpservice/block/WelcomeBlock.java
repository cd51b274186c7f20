/*
 * Builds a paged welcome carousel of book covers inside the advertsing layout. The constructor
 * scales the app icon into a placeholder bitmap. initLayout then builds one FrameLayout page per
 * slot, holding the cover, play badge, title, logo with share button, and a badge with its label.
 * PaperCarousel pages through these with a MarqueeTextView strip on top. Covers load
 * asynchronously: loadImage posts an ImageLoadTask, and onShow later starts a thread whose message
 * makes RefreshHandler retry unloaded covers and hand pageViews to the carousel. release frees
 * bitmaps, caches and views and sets the flags that stop pending tasks and messages.
 */
package com.obletec.bplusc.httpservice.block;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WelcomeBlock extends BaseBlockView {
    private FrameLayout advertContainer;
    /**
     * Unscaled source bitmaps (the icon and each decoded cover), kept so release can recycle them.
     */
    ArrayList bitmaps = null;
    /**
     * Icon scaled to screen width by content height, shown on every cover until its image loads;
     * RefreshHandler recycles and nulls it once all covers report loaded.
     */
    Bitmap background = null;
    PaperCarousel adapter;
    /**
     * Number of pages initLayout builds; it differs from itemCount when there are one or two
     * books, as set in the constructor.
     */
    private int pageCount;
    /**
     * Number of books as passed in, handed to the marquee strip and the carousel.
     */
    private int itemCount;
    /**
     * -1 unless pagerType is "1" and a chapter string was given.
     */
    private Long chapterId;
    private ArrayList items;
    /**
     * Set by release; RefreshHandler drops every message once it is true.
     */
    boolean destroyed = false;
    private BitmapFactory.Options decodeOptions;
    private Handler handler = null;
    private MarqueeTextView gallery;
    /**
     * One PageHolder2 per page, in the same order as pageViews.
     */
    ArrayList imageHolders;
    List pageViews;
    /**
     * Maps an image path to a SoftReference of its scaled bitmap, so a reclaimed entry is simply
     * decoded again.
     */
    Map softCache;
    /**
     * Holds only the most recently posted task, which is the one release removes from handler.
     */
    private ImageLoadTask loadTask = null;
    View.OnClickListener imageClickListener = new TagClickListener(this);
    boolean loadCancelled = false;
    /**
     * Vertical offset of the badge image, placing it in the middle of the lower half of the
     * content area. Example: content height 1200 and badge height 200 give 600 + (600 - 200) / 2 =
     * 800.
     */
    private int contentTop = (int) ((getContentHeight() / 2) + ((getContentHeight() / 2) - context.getResources().getDimension(
            R.dimen.welcome_particular_height)) / 2.0f);
    View.OnClickListener shareClickListener = new LoginClickListener(this);
    private int cursor = 0;
	/**
	 * Built during field initialisation, so its looper is that of the thread running the
	 * constructor.
	 */
	RefreshHandler refreshHandler = new RefreshHandler(this);

    /**
     * 构造函数。
     *
     * @param ctx 上下文
     * @param welcomebookinfos 专区书籍信息
     * @param pagerType 为"1"时解析pagerChapter
     * @param pagerChapter 章节编号
     */
    public WelcomeBlock(Context ctx, ArrayList welcomebookinfos, String pagerType, String pagerChapter) {
        super(ctx, "", false, "");

        handler = new Handler();
        this.softCache = new HashMap();

        // Long.parseLong throws NumberFormatException for a non-numeric chapter string.
        if (pagerType != null && pagerType.equals("1")) {
            if (pagerChapter != null) {
                this.chapterId = Long.parseLong(pagerChapter);
            } else {
                this.chapterId = -1L;
            }
        } else {
            this.chapterId = -1L;
        }

        this.items = welcomebookinfos;
        gallery = new MarqueeTextView(context);
        this.advertContainer = (FrameLayout) this.container.findViewById(R.id.advertsingframelayout);
        imageHolders = new ArrayList();
        pageViews = new ArrayList();
        this.bitmaps = new ArrayList();
        pageCount = welcomebookinfos.size();
        itemCount = pageCount;

        // Example: two books give itemCount 2 and pageCount 4, so the wrapping cursor in
        // initLayout builds pages A, B, A, B. One book gives one page, and any other count gives
        // one page per book, including none for an empty list.
        if (pageCount == 2) {
            pageCount = 4;
        }
        if (itemCount == 1) {
            pageCount = 1;
        }
        // items is the same list object the caller passed, so a single book is appended to the
        // caller's list a second time.
        if (welcomebookinfos.size() == 1) {
            new BookInfo();

            welcomebookinfos.add((BookInfo) welcomebookinfos.get(0));
        }

        // The icon is decoded twice, first for its size only and then for pixels. The scaled copy
        // becomes background, and the source goes into bitmaps for release.
        int screenWidth = applyTheme();
        this.decodeOptions = new BitmapFactory.Options();
        this.decodeOptions.inJustDecodeBounds = true;
        decodeIcon(this.decodeOptions);
        int imageWidth = this.decodeOptions.outWidth;
        int imageHeight = this.decodeOptions.outHeight;
        Matrix matrix = this.createScaleMatrix(imageWidth, imageHeight, screenWidth);
        this.decodeOptions.inJustDecodeBounds = false;
        Bitmap temp =
                decodeIcon(this.decodeOptions);
        this.background = Bitmap.createBitmap(temp, 0, 0, imageWidth, imageHeight, matrix, true);
        this.bitmaps.add(temp);
        decodeOptions = null;

        gallery.setItemsAndCount(items, itemCount);
        gallery.resetIndex();
        gallery.setOrientation(LinearLayout.HORIZONTAL); // 设置水平滚动
        FrameLayout.LayoutParams gparamsl = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                (int) context.getResources().getDimension(R.dimen.pageControl_height));
        gparamsl.gravity = Gravity.TOP;
        // Puts the marquee strip below the badge: contentTop plus badge height plus the strip's
        // own top margin.
        gparamsl.topMargin = (int) (contentTop + context.getResources().getDimension(R.dimen.welcome_particular_height) + context
                .getResources().getDimension(R.dimen.welcome_pageControl_topmargin));
        gallery.setLayoutParams(gparamsl);
        gallery.showItemText(gallery.getIndex());

        // Must run after background exists, since every cover starts with it. It fills pageViews
        // and imageHolders before they are handed to PaperCarousel.
        initLayout();

        adapter = new PaperCarousel(context, gallery, pageViews, this.advertContainer, itemCount, chapterId);
        adapter.resetOffset();
        adapter.resetPages();
        adapter.setLongClickable(true);
        adapter.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // FrameLayout draws later children on top, so the marquee strip lies over the carousel.
        this.advertContainer.addView(adapter);
        this.advertContainer.addView(gallery);
    }

    /**
     * Stretches an image to screenWidth by content height without keeping its aspect ratio.
     * Example: a 480x800 image on a 720-wide screen with content height 1200 scales by 1.5 in both
     * axes. ImageLoadTask checks for positive sizes before calling.
     */
    final Matrix createScaleMatrix(int imageWidth, int imageHeight, int screenWidth) {

        final float contentHeight = getContentHeight();

        Matrix matrix = new Matrix();

        matrix.postScale((float) screenWidth / (float) imageWidth, contentHeight / (float) imageHeight);

        return matrix;
    }

    /**
     * Decodes the icon resource with the given options and closes the stream afterwards.
     */
    private Bitmap decodeIcon(BitmapFactory.Options options) {
        InputStream in = context.getResources().openRawResource(R.drawable.icon);
        try {
            // With inJustDecodeBounds set, decodeStream returns null and fills only outWidth and
            // outHeight.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Posting defers the decode until the current work on handler's thread finishes; loadTask is
     * overwritten on each call.
     */
    final void loadImage(String url, PageHolder2 imageHolder) {
        loadTask = new ImageLoadTask(this, url, imageHolder);
        handler.post(loadTask);
    }

    /**
     * Each page is one FrameLayout stacking, bottom to top: cover, play badge, title text, logo
     * with share button, badge image, badge label. cursor is a field, so it carries over from page
     * to page.
     */
    private void initLayout() {
        for (int i = 0; i < pageCount; i++) {
            FrameLayout containFrame = new FrameLayout(context);
            containFrame.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            LinearLayout linearLayout1 = new LinearLayout(context);
            LayoutParams param1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout1.setLayoutParams(param1);
            linearLayout1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            ImageView cover = new ImageView(this.context);
            PageHolder2 imageHolder = new PageHolder2(this);
            cover.setPadding(0, 0, 0, 0);
            cover.setOnClickListener(this.imageClickListener);
            // One tag array is shared by the cover and the share button: entry 0 is the image path
            // that RefreshHandler reads, and entry 4 is the value TagClickListener parses.
            String[] str =
                {
                    ((BookInfo) items.get(cursor)).ext2, ((BookInfo) items.get(cursor)).author,
                    ((BookInfo) items.get(cursor)).category, ((BookInfo) items.get(cursor)).ext3,
                    ((BookInfo) items.get(cursor)).isbn, ((BookInfo) items.get(cursor)).sourceName };
            cover.setTag(str);

            // The placeholder stays until ImageLoadTask replaces it; loadState 0 lets
            // RefreshHandler retry this holder.
            cover.setImageBitmap(background);
            imageHolder.loadState = 0;
            param1 =
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            cover.setLayoutParams(param1);
            linearLayout1.addView(cover);
            linearLayout1.setBackgroundResource(R.drawable.icon);
            containFrame.addView(linearLayout1);
            imageHolder.image = cover;

            // The first load is only queued here, since handler belongs to the constructing
            // thread.
            loadImage(((BookInfo) items.get(cursor)).ext2, imageHolder);
            this.imageHolders.add(imageHolder);

            linearLayout1 = new LinearLayout(this.context);
            linearLayout1.setGravity(Gravity.CENTER);
            // 添加播放图片
            cover = new ImageView(context);
            cover.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(
                    R.dimen.welcome_play_width), (int) context.getResources().getDimension(R.dimen.welcome_play_height)));
            cover.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.welcome_play));
            linearLayout1.addView(cover);
            containFrame.addView(linearLayout1);
            // The play badge is visible for isbn "1" or "3", invisible but still taking space for
            // "0", and left at its default for any other value.
            if ("1".equals(((BookInfo) items.get(cursor)).isbn) || "3".equals(((BookInfo) items.get(cursor)).isbn)) {
            	linearLayout1.setVisibility(View.VISIBLE);
            } else if("0".equals(((BookInfo) items.get(cursor)).isbn)) {
            	linearLayout1.setVisibility(View.INVISIBLE);
            }

            // Wraps round the items list; with three books and four pages the cursor runs 0, 1, 2,
            // 0.
            cursor = cursor + 1 < items.size() ? cursor + 1 : 0;

            linearLayout1 = new LinearLayout(this.context);
            linearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);

            // 添加专区标题语
            TextView textView = new TextView(context);
            textView.setText(context.getResources().getString(R.string.welcome_title));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) context.getResources().getDimension(R.dimen.paper_welcome_title_textsize));
            textView.setTextColor(SkinManager.getColor(R.color.white));
            param1 =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            param1.topMargin =
                    (int) context.getResources().getDimension(R.dimen.welcome_title_textsize_topmargin);
            textView.setLayoutParams(param1);
            linearLayout1.addView(textView);
            containFrame.addView(linearLayout1);

            linearLayout1 = new LinearLayout(this.context);
            // 添加logo图片
            cover = new ImageView(context);
            cover.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.welcome_logo));
            cover.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(
                    R.dimen.welcome_paper_logo_width), (int) context.getResources().getDimension(
                    R.dimen.welcome_paper_logo_height)));
            // 添加分享图片
            LinearLayout linearLayout2 = new LinearLayout(this.context);

            linearLayout2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            linearLayout2.setGravity(Gravity.RIGHT);

            final ImageView shareImage = new ImageView(this.context);

            shareImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.welcome_share));
            shareImage.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(
                    R.dimen.welcome_share_width), (int) context.getResources().getDimension(R.dimen.welcome_share_height)));
            linearLayout2.addView(shareImage);
            shareImage.setOnClickListener(shareClickListener);
            shareImage.setTag(str);
            linearLayout1.addView(cover);
            linearLayout1.addView(linearLayout2);
            containFrame.addView(linearLayout1);

            // 添加专区按图片
            linearLayout1 = new LinearLayout(this.context);
            param1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            cover = new ImageView(this.context);
            cover.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.welcome_sleek));
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams((int) context.getResources().getDimension(
                            R.dimen.welcome_particular_width),
                            (int) context.getResources().getDimension(R.dimen.welcome_particular_height));
            // Uses the same contentTop as the marquee strip and the label offsets, so the three
            // stay aligned vertically.
            lp.topMargin = contentTop;
            cover.setLayoutParams(lp);
            linearLayout1.setLayoutParams(param1);
            linearLayout1.setGravity(Gravity.RIGHT);
            linearLayout1.addView(cover);
            containFrame.addView(linearLayout1);

            // 添加专区文字
            linearLayout1 = new LinearLayout(this.context);
            param1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            textView = new TextView(this.context);

            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textView.setGravity(Gravity.RIGHT);
            // The label sits below the badge image; rightMargin is in raw pixels.
            lp.topMargin =
                    (int) (contentTop + context.getResources().getDimension(R.dimen.welcome_particular_height) + context
                            .getResources().getDimension(R.dimen.welcome_particular_topmargin));
            lp.rightMargin = 15;
            textView.setLayoutParams(lp);
            textView.setText(context.getResources().getString(R.string.welcome_particular_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) context.getResources().getDimension(R.dimen.welcome_particular_textsize));
            textView.setTextColor(SkinManager.getColor(R.color.white));
            linearLayout1.setLayoutParams(param1);
            linearLayout1.addView(textView);
            containFrame.addView(linearLayout1);

            this.pageViews.add(containFrame);
        }
    }

    /**
     * Returns the default display's width in pixels, used as the target width for every scaled
     * bitmap.
     */
    final int applyTheme() {
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        return m.getDefaultDisplay().getWidth();
    }

    /**
     * Display height minus the stored status-bar height; it is the target height for scaling and
     * the base for contentTop.
     */
    private int getContentHeight() {
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int statusBarHeight = ReaderPreferences.getStatusBarHeight();

        return m.getDefaultDisplay().getHeight() - statusBarHeight;
    }

    @Override
    protected final void initViews() {
        // Inflates the layout that holds advertsingframelayout, which the constructor looks up.
        this.container = (LinearLayout) this.inflater.inflate(R.layout.advertsing, null);
    }

    @Override
    public final void onMoreClicked() {
    }

    @Override
    public final void onShow() {
        // 启动图片切换线程
        new Thread(new RefreshRunnable(this)).start();
    }

    /**
     * The flags are set first, so handler messages and queued load tasks that run after this
     * return without touching the fields nulled below. Clearing items also empties the list the
     * caller passed in.
     */
    @Override
    public final void release() {
        if (adapter != null) {
            adapter.cancelAutoScroll();
        }

        gallery = null;
        destroyed = true;

        if (loadTask != null) {
            // removeCallbacks drops only this latest task; loadCancelled makes the earlier queued
            // tasks return at once.
            this.loadCancelled = true;
            handler.removeCallbacks(loadTask);
            loadTask = null;
        }

        advertContainer.removeAllViews();
        advertContainer = null;

        if (items != null) {
            items.clear();
            items = null;
        }

        if (softCache != null) {
            softCache.clear();
            softCache = null;
        }

        if (pageViews != null) {
            pageViews.clear();
            pageViews = null;
        }

        if (imageHolders != null) {
            for (int i = 0; i < imageHolders.size(); i++) {
                // Each cover shows either its scaled bitmap or the shared background. The
                // isRecycled check keeps a bitmap shown on several covers from being recycled
                // twice.
                BitmapDrawable bmpDraw =
                        (BitmapDrawable) ((PageHolder2) imageHolders.get(i)).image.getDrawable();

                if (bmpDraw != null && !bmpDraw.getBitmap().isRecycled()) {
                    bmpDraw.setCallback(null);
                    bmpDraw.getBitmap().recycle();
                    ((PageHolder2) imageHolders.get(i)).image.setImageBitmap(null);
                }
            }
            imageHolders.clear();
            imageHolders = null;
        }

        // Next come the unscaled sources added by the constructor and ImageLoadTask.
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null && !((Bitmap) bitmaps.get(i)).isRecycled()) {
                    ((Bitmap) bitmaps.get(i)).recycle();
                }
            }
            bitmaps.clear();
            bitmaps = null;
        }

        // background may already have been recycled by the cover loop above, or set to null by
        // RefreshHandler.
        if (background != null && !background.isRecycled()) {
            background.recycle();
        }

        super.release();
    }

}
