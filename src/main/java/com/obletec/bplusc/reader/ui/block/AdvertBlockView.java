package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StringUtils;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告位块：每页并排显示colume张广告图片，多于一页时放在自动轮播的FlingGallery中。<br>
 * 图片下载完成后由页面的Handler通过putImageUri登记本地地址，onShow时加载显示。
 */
public final class AdvertBlockView extends BaseBlockView {

    /** 图片地址到本地图片Uri的缓存 */
    public static Map<String, Uri> imageUris = new HashMap<String, Uri>();

    /**
     * 登记已下载图片的本地地址
     */
    public static void putImageUri(String url, Uri uri) {
        imageUris.put(url, uri);
    }

    Context mContext;

    /** 当前页 */
    int currentPage;

    /** 块已销毁 */
    boolean destroyed;

    /** 停止加载图片 */
    boolean cancelled;

    /** 所有广告图片 */
    final List<ViewHolder> imageHolders = new ArrayList<ViewHolder>();

    /** 已解码图片的缓存 */
    final Map<String, SoftReference<Bitmap>> cacheMap = new HashMap<String, SoftReference<Bitmap>>();

    /** 默认图片 */
    Bitmap defaultBitmap;

    /** 页数 */
    int totalPages;

    /** 轮播控件，页数大于1时使用 */
    FlingGallery gallery;

    /** 每页的View */
    List<View> pageViews = new ArrayList<View>();

    /** 广告区域 */
    FrameLayout adContainer;

    /** 换图消息的处理 */
    Handler pageChangeListener;

    /** 页码指示 */
    private PageIndicator indicator;

    public AdvertBlockView(Context context, String title, ArrayList<BookInfo> items, String colume,
            String pollingType, String pollingTime, String otherId, String more, String blockId) {
        super(context, title, false, otherId);
        this.mContext = context;
        this.label = blockId;
        this.pageChangeListener = new AdvertImageHandler(this);
        int columns = Math.max(StringUtils.parseInt(colume, 1), 1);
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bookshelf_advertise_background);
        totalPages = items == null ? 0 : (items.size() + columns - 1) / columns;
        for (int page = 0; page < totalPages; page++) {
            LinearLayout pageLayout = new LinearLayout(context);
            pageLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = page * columns; i < Math.min(items.size(), (page + 1) * columns); i++) {
                BookInfo info = items.get(i);
                ViewHolder holder = new ViewHolder(this);
                holder.image = new ImageView(context);
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.image.setImageBitmap(defaultBitmap);
                // 0: url（imageUris的键）, 1: 编号, 2: 标题, 3: 类型
                holder.image.setTag(new String[] { info.ext2, info.author, info.category, info.ext3 });
                holder.image.setOnClickListener(new TagClickListener(this));
                holder.position = 0;
                imageHolders.add(holder);
                pageLayout.addView(holder.image, new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            }
            pageViews.add(pageLayout);
        }
        if (totalPages > 1) {
            indicator = new PageIndicator(context);
            indicator.items = items;
            indicator.setPageCount(totalPages);
            indicator.selectPage(0);
            // 轮播间隔（秒）；无效时为-1，不自动轮播
            long interval = StringUtils.parseInt(pollingTime, -1);
            gallery = new FlingGallery(context, indicator, pageViews, adContainer, Long.valueOf(interval));
            gallery.resetPages();
            adContainer.addView(gallery, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            container.addView(indicator, params);
        } else if (totalPages == 1) {
            adContainer.addView(pageViews.get(0));
        }
    }

    @Override
    protected final void initViews() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        adContainer = new FrameLayout(context);
        container.addView(adContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示时加载已下载的图片
     */
    @Override
    public final void onShow() {
        if (!destroyed && totalPages > 0) {
            pageChangeListener.post(new ImageChangeRunnable(this));
        }
    }

    /**
     * 加载图片到holder
     */
    final void loadImage(String url, ViewHolder holder) {
        new ImageLoadTask(this, url, holder).run();
    }

    /**
     * 解码本地图片
     * 
     * @param url 本地图片的地址（文件路径或Uri）
     * @param ctx 上下文
     * @return 图片，失败时为null
     */
    final Bitmap loadImage(String url, Context ctx) {
        try {
            Uri uri = Uri.parse(url);
            if (uri.getScheme() == null) {
                return BitmapFactory.decodeFile(url);
            }
            InputStream in = ctx.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.error("AdvertBlockView", "loadImage " + e.getMessage());
            return null;
        }
    }

    /**
     * 套用皮肤，返回加载图片所用的上下文
     */
    final Context applyTheme() {
        updateUIResource();
        return mContext;
    }

    /**
     * 默认图片已释放，清除仍引用它的图片
     */
    final void clearBitmaps() {
        defaultBitmap = null;
        for (int i = 0; i < imageHolders.size(); i++) {
            if (imageHolders.get(i).position == 0) {
                imageHolders.get(i).image.setImageDrawable(null);
            }
        }
    }

    @Override
    public final void onMoreClicked() {
    }

    @Override
    public final void release() {
        super.release();
        destroyed = true;
        cancelled = true;
        if (gallery != null) {
            gallery.stopCycle();
        }
        pageChangeListener.removeCallbacksAndMessages(null);
        cacheMap.clear();
        imageHolders.clear();
    }
}
