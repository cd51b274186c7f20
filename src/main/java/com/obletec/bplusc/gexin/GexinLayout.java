/*
 * Builds a scrolling list screen from GexinItem entries, with a secondary-page action bar on top
 * and one row per item inside itemContainer. The constructor reads the screen size and registers a
 * SkinSwitchReceiver. initViews then builds each row with a placeholder icon, and loadImages
 * starts one image download per big or small item. Downloads report to ImageHandler, which finds
 * the row by item index through getItemByPosition, swaps in the decoded bitmap and keeps it in
 * loadedBitmaps. Rows carry tags that SkinSwitchReceiver uses to recolor them on a skin change,
 * and destroy unregisters that receiver and recycles the downloaded bitmaps.
 */
package com.obletec.bplusc.gexin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.reader.ui.MaskingImageView;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.CommonSecondaryPageLayout;
import com.melderio.client.dsxs.R;

import java.util.LinkedList;
import java.util.List;

public final class GexinLayout extends LinearLayout implements Releasable {
    private Context context;
    /**
     * Shared with ImageHandler; index i corresponds to the i-th non-divider child of
     * itemContainer.
     */
    List items;

    /**
     * Placeholder icon, decoded once and reused for every small row until that row's own image
     * arrives.
     */
    private Bitmap smallLogoBitmap;
    private Bitmap bigLogoBitmap;

    private int screenHeight;
    private int screenWidth;

    private BroadcastReceiver skinReceiver;

    /**
     * Holds the item rows plus dividers; ImageHandler and SkinSwitchReceiver walk its children
     * directly, so the child structure built here is a contract with them.
     */
    LinearLayout itemContainer;
    LinearLayout outerLayout;

    private ScrollView scrollView;

    /**
     * Downloaded bitmaps for destroy to recycle; ImageHandler appends to it, including null decode
     * results.
     */
    List loadedBitmaps;

    /**
     * SkinSwitchReceiver compares these tags by their literal values, so they must match the
     * strings used there.
     */
    private final String BIG_LOGO_TAG = "big_logo";
    private final String SMALL_LOGO_TAG = "small_logo";
    private final String DIVIDER_TAG = "divider";

    /**
     * displayType "1" gets a full-width image row and "2" a row with a small image; the empty
     * string gets a text-only row, and any other value adds no row.
     */
    private final String TYPE_BIG = "1";
    private final String TYPE_SMALL = "2";

    /**
     * Created during construction on the constructing thread, so download results are delivered on
     * that thread's Looper.
     */
    private Handler imageHandler = new ImageHandler(this);

    public GexinLayout(Context parent, List items) {
        super(parent);

        // Created before the empty check but registered only for a non-empty list; context stays
        // null otherwise, which is what destroy tests before unregistering.
        skinReceiver = new SkinSwitchReceiver(this);
        // With no items, no views are built and no downloads start.
        if (items == null || items.size() == 0) {
            return;
        }
        this.context = parent;
        this.items = items;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        loadedBitmaps = new LinkedList();

        IntentFilter skinFilter = new IntentFilter();
        skinFilter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
        // Must be matched by the unregisterReceiver call in destroy.
        context.registerReceiver(skinReceiver, skinFilter);

        // initViews must run before loadImages, because ImageHandler looks rows up in
        // itemContainer when a download completes.
        initViews();
        loadImages();
    }

    /**
     * Builds a horizontal row: an optional MaskingImageView on the left, then a RelativeLayout
     * with a two-line title pinned to the top and a one-line summary pinned to the bottom. Example
     * with a 72 px item height on a 1080 px wide screen: vertical padding 72/6 = 12, image width
     * 72 - 2*12 = 48, gap before the text 1080/40 = 27.
     */
    private View createItemView(GexinItem item, Bitmap bitmap) {
        int itemHeight = (int) context.getResources().getDimension(R.dimen.gexin_item_height);
        int itemVerticalPadding = itemHeight / 6;
        int itemHorizontalPadding = screenWidth / 40;
        int bitmapWidth = itemHeight - itemVerticalPadding * 2;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, itemHeight);
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        layout.setPadding(0, itemVerticalPadding, 0, itemVerticalPadding);

        // Tagged small_logo even when bitmap is null, so text-only rows and big rows built through
        // here share one branch in SkinSwitchReceiver.
        layout.setTag(SMALL_LOGO_TAG);
        layout.setOnClickListener(new GexinItemClickListener(context, item));

        RelativeLayout.LayoutParams textContainerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        RelativeLayout textContainer = new RelativeLayout(context);
        textContainer.setLayoutParams(textContainerParams);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        TextView tvTitle = new TextView(context);
        tvTitle.setLayoutParams(titleParams);
        tvTitle.setLines(2);
        tvTitle.setEllipsize(TruncateAt.END);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvTitle.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        tvTitle.setText(item.title);

        RelativeLayout.LayoutParams summaryParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        summaryParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        TextView tvSummary = new TextView(context);
        tvSummary.setLayoutParams(summaryParams);
        tvSummary.setSingleLine();
        tvSummary.setEllipsize(TruncateAt.END);
        tvSummary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvSummary.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
        tvSummary.setText(item.description);
        // Adding the image first makes it child 0, which ImageHandler replaces and which
        // SkinSwitchReceiver expects when the row has two children.
        if(bitmap != null) {
            textContainer.setPadding(itemHorizontalPadding, 5, 0, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bitmapWidth, LayoutParams.FILL_PARENT);
            MaskingImageView ivLogo = new MaskingImageView(context);
            ivLogo.setLayoutParams(params);
            ivLogo.setImageBitmap(bitmap);
            layout.addView(ivLogo);
        }
        else{
            // Without an image, the text gets no left gap and the row has a single child, the text
            // container.
            textContainer.setPadding(0, 5, 0, 5);
        }
        textContainer.addView(tvTitle);
        textContainer.addView(tvSummary);

        layout.addView(textContainer);

        return layout;
    }

    /**
     * Returns the child for the given item position, skipping dividers (children without views).
     */
    static ViewGroup getItemByPosition(int position, ViewGroup itemsContainer) {
        int groupIndex = 0;
        int count = itemsContainer.getChildCount();
        for(int i = 0; i < count; i++) {
            ViewGroup group = (ViewGroup)itemsContainer.getChildAt(i);
            // Dividers are empty LinearLayouts, so any child with no children is skipped; every
            // item row holds at least its text container or an image.
            boolean isDivider = group.getChildCount() == 0 ? true : false;
            if(!isDivider) {
                // Example: children [row, divider, row, divider, row] and position 2 match at i =
                // 0, 2 and 4 with groupIndex 0, 1 and 2, so child 4 is returned.
                if(groupIndex == position) {
                    // From here on, groupIndex holds the child index instead of the row count.
                    groupIndex = i;
                    break;
                }
                groupIndex++;
            }
        }
        return (ViewGroup)itemsContainer.getChildAt(groupIndex);
    }

    /**
     * Builds the tree root, then action bar and ScrollView, then outerLayout, then itemContainer,
     * and appends one view per item in list order. The base padding is screenWidth/32, for example
     * 33 px on a 1080 px screen.
     */
    private void initViews() {
        int padding = screenWidth / 32;

        // root view
        LinearLayout.LayoutParams vertappParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.setLayoutParams(vertappParams);
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(SkinManager.getColor(R.color.gexin_newspaper_outside_background));

        // action bar
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) context.getResources().getDimension(R.dimen.top_title_height));
        CommonSecondaryPageLayout actionBar = new CommonSecondaryPageLayout(context);
        actionBar.setLayoutParams(actionParams);
        TextView title = (TextView) actionBar.findViewById(R.id.secondary_title_text);
        title.setText(context.getResources().getString(R.string.gexin_title));
        this.addView(actionBar);

        // scroll view
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        scrollView = new ScrollView(context);
        scrollView.setLayoutParams(scrollParams);

        // inner layout
        LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        outerLayout = new LinearLayout(context);
        outerLayout.setLayoutParams(innerParams);
        outerLayout.setPadding(padding, padding, padding, padding);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        outerLayout.setBackgroundColor(SkinManager.getColor(R.color.gexin_newspaper_outside_background));

        // items layout
        LayoutParams wrapParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        itemContainer = new LinearLayout(context);
        itemContainer.setLayoutParams(wrapParams);
        itemContainer.setOrientation(LinearLayout.VERTICAL);

        // Extra top or bottom padding is added only when the first or last item is a big image
        // row.
        int paddingTop = 0;
        int paddingBottom = 0;
        // items is non-empty here because the constructor returns before initViews otherwise.
        if (((GexinItem) items.get(0)).displayType.equals(TYPE_BIG)) {
            paddingTop = padding;
        }
        if (((GexinItem) items.get(items.size() - 1)).displayType.equals(TYPE_BIG)) {
            paddingBottom = padding;
        }

        itemContainer.setPadding(padding, paddingTop, padding, paddingBottom);

        itemContainer.setBackgroundColor(SkinManager.getColor(R.color.white));

        outerLayout.addView(itemContainer);
        scrollView.addView(outerLayout);
        this.addView(scrollView);

        // add views with different styles
        for (int i = 0; i < items.size(); i++) {
            GexinItem item = (GexinItem) items.get(i);
            // Text-only rows get no image, and loadImages requests none for them.
            if ("".equals(item.displayType)) {
                itemContainer.addView(createItemView(item, null));
                // A divider follows every small or text-only row except the last; big rows add
                // none.
                if (i < items.size() - 1) {
                    itemContainer.addView(createDivider());
                }
            } else if (TYPE_BIG.equals(item.displayType)) {
                View view = null;
                // The icon is decoded once and shared as the placeholder for every big row.
                if (bigLogoBitmap == null) {
                    bigLogoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
                }

                // If the icon cannot be decoded, the item falls back to a text-only row from
                // createItemView, tagged small_logo.
                if (bigLogoBitmap == null) {
                    view = createItemView(item, bigLogoBitmap);
                } else {
                    // Height is a third of the width left after a one-eighth margin: on a 1080 px
                    // screen, (1080 - 135) / 3 = 315 px.
                    int height = (screenWidth - screenWidth / 8) / 3;

                    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
                    RelativeLayout container = new RelativeLayout(context);
                    container.setLayoutParams(containerParams);
                    container.setTag(BIG_LOGO_TAG);
                    container.setOnClickListener(new GexinItemClickListener(context, item));

                    // image
                    LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    // Child order matters: the image is child 0, which ImageHandler replaces, and
                    // the title is child 2, which SkinSwitchReceiver recolors.
                    MaskingImageView logo = new MaskingImageView(context);
                    logo.setLayoutParams(ivParams);
                    logo.setImageBitmap(bigLogoBitmap);
                    logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    container.addView(logo);

                    // gradient layer
                    RelativeLayout.LayoutParams layerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, height / 4);
                    // A strip at the bottom behind the title, a quarter of the row height: 78 px
                    // for a 315 px row.
                    layerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    MaskingImageView ivLayer = new MaskingImageView(context);
                    ivLayer.setLayoutParams(layerParams);
                    ivLayer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gexin_title_bg));
                    container.addView(ivLayer);

                    // title
                    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    TextView tvTitle = new TextView(context);
                    tvTitle.setLayoutParams(titleParams);
                    tvTitle.setGravity(Gravity.BOTTOM);
                    tvTitle.setTextColor(SkinManager.getColor(R.color.white));
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    tvTitle.setText(item.title);
                    tvTitle.setSingleLine();
                    tvTitle.setEllipsize(TruncateAt.END);
                    container.addView(tvTitle);

                    view = container;
                }

                itemContainer.addView(view);
            } else if (TYPE_SMALL.equals(item.displayType)) {
                // Every small row starts with this same icon until its own downloaded image
                // replaces it.
                if (smallLogoBitmap == null) {
                    smallLogoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
                }

                itemContainer.addView(createItemView(item, smallLogoBitmap));

                if (i < items.size() - 1) {
                    itemContainer.addView(createDivider());
                }
            }
        }
    }

    /**
     * A 1 px line as wide as the screen minus one eighth (945 px on a 1080 px screen), in the
     * outside background color. It has no children, which is how getItemByPosition recognizes it.
     */
    private LinearLayout createDivider() {
        int length = screenWidth - screenWidth / 8;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, 1);
        LinearLayout divider = new LinearLayout(context);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(SkinManager.getColor(R.color.gexin_newspaper_outside_background));
        divider.setTag(DIVIDER_TAG);

        return divider;
    }

    /**
     * Starts one download per big or small item, each through its own presenter but all reporting
     * to imageHandler; ImageHandler matches results to items by path, not by request order.
     */
    private void loadImages() {
        for(int i = 0; i < items.size(); i++) {
            GexinItem item = (GexinItem) items.get(i);
            if (TYPE_BIG.equals(item.displayType) || TYPE_SMALL.equals(item.displayType)) {
                String imageUrl = item.picUrl;
                DownloadContentPresenter presenter = new DownloadContentPresenter(context, imageHandler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
                Bundle inputParam = new Bundle();
                // Only the URL is sent; ImageHandler later matches the returned file path against
                // the hash code of each item's picUrl.
                inputParam.putString("url", imageUrl);
                presenter.sendRequest(inputParam);
            }
        }
    }

    @Override
    public void destroy() {
        // context is null only when the constructor returned early for an empty list, and in that
        // case the receiver was never registered.
        if (context == null) {
            return;
        }
        context.unregisterReceiver(skinReceiver);
        // Recycles each downloaded bitmap; the shared placeholder icons are not in this list.
        for(int i = 0; i < loadedBitmaps.size(); i++) {
            Bitmap bitmap = (Bitmap) loadedBitmaps.get(i);
            if(bitmap != null) {
                bitmap.recycle();
            }
        }
        // ImageHandler recreates the list if a download finishes after this point.
        loadedBitmaps = null;
    }
}
