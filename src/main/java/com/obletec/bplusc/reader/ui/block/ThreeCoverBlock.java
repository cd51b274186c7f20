/*
 * Shows a row of book covers in a PhotoGallery inside a block view, with a CoverAdapter over the
 * given items. A CoverItemClickListener2 opens the detail screen for a tapped cover. initViews
 * creates the PhotoGallery and uses its layout as the block container, so the constructor relies
 * on coverHolder being set once super returns. Static fields hold a map of cached image URIs plus
 * the last id and URI cached, shared by every instance. onShow hands that last pair to
 * PhotoGallery and refreshes the adapter, and release clears the shared map.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Gallery;

import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.MoreActionView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Block<br>
 * 在BaseBlockView基础上加入PhotoGallery
 * 
 */
public final class ThreeCoverBlock extends BaseBlockView
{

    /**
     * 存储最后的id
     */
    public static String lastCatalogId = null;

    /**
     * 存储最后的uri
     */
    public static Uri lastUri = null;

    /**
     * 缓存
     */
    public static HashMap uriCache = new HashMap();

    /**
     * Constructor<br>
     * 构造函数
     * 
     * @param context
     *            上下文环境
     * @param title
     *            标题
     * @param items
     *            条目
     * @param coverId
     *            图片ID
     */
    public ThreeCoverBlock(Context context, String title, ArrayList items,
                           String coverId)
    {
        super(context, title, true, coverId);
        // coverHolder must already be set here by initViews.
        this.gallery = this.coverHolder.getGallery();
        this.adapter = new CoverAdapter(this.coverHolder, this.context, items);
        this.coverId = coverId;

        // The gallery height comes from a dimension resource, in pixels.
        this.gallery.getLayoutParams().height = (int) this.context
                .getResources().getDimension(R.dimen.ThreeCoverBlockGallery_height2);
        int paddingtop = (int) this.context.getResources().getDimension(
                R.dimen.ThreeCoverBlock_GalleryPadding_top);
        // Only top padding is applied; left, right and bottom stay 0.
        this.gallery.setPadding(0, paddingtop, 0, 0);// 可见不完整
        this.gallery.setHorizontalFadingEdgeEnabled(false);
        this.gallery.setFocusable(false);

        this.coverHolder.hideTopText();
        // The adapter is attached before the selection below is chosen from its count.
        this.coverHolder.setAdapter(this.adapter);

        Gallery clickGallery = this.coverHolder.getGallery();

        clickGallery.setOnItemClickListener(
                new CoverItemClickListener2(this, clickGallery));

        // Example: with three or more covers index 1 is selected, so a neighbour shows on each
        // side. One or two covers select index 0, and an empty gallery gets no selection.
        if (this.gallery.getAdapter().getCount() > 2)
        {
            this.gallery.setSelection(1);
        }
        else if (this.gallery.getAdapter().getCount() > 0)
        {
            this.gallery.setSelection(0);
        }
    }

    /**
     * <p>
     * Description: 缓存图片地址，并记为最后一次
     * </p>
     * 
     * @param id
     *            String
     * @param uri
     *            Uri
     */
    public static void cacheUri(String id, Uri uri)
    {
        // HashMap accepts a null id, and a repeated id replaces the earlier URI.
        uriCache.put(id, uri);
        lastCatalogId = id;
        lastUri = uri;
    }

    /**
     * <p>
     * Description: 初始化视图<br>
     * </p>
     */
    @Override
    protected final void initViews()
    {
        this.coverHolder = new PhotoGallery(this.context);
        this.container = this.coverHolder.getGalleryLayout();
    }

    /**
     * <p>
     * Description: 加载更多功能<br>
     * </p>
     */
    @Override
    public final void onMoreClicked()
    {
        Intent intent = new Intent(this.context, MoreActionView.class);
        intent.putExtra("blockID", this.label);
        intent.putExtra("blockType", this.subtitle);
        intent.putExtra("blockName", this.title);
        intent.putExtra("PAGE_ID_TAG", this.summary);
        intent.putExtra("BLOCK_ID_TAG", this.label);
        this.context.startActivity(intent);
    }

    /**
     * <p>
     * Description: 把最后缓存的图片地址交给图库，并刷新<br>
     * </p>
     */
    @Override
    public final void onShow()
    {
        // Both values are null until cacheUri has been called at least once.
        PhotoGallery.putUri(lastCatalogId, lastUri);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * <p>
     * Description: 释放资源<br>
     * </p>
     */
    @Override
    public final void release()
    {
        super.release();
        this.adapter = null;
        this.coverHolder = null;
        this.gallery = null;
        this.coverId = null;
        // The map is static, so clearing it affects every ThreeCoverBlock. lastCatalogId and
        // lastUri are kept.
        uriCache.clear();
    }

    /**
     * 适配器
     */
    CoverAdapter adapter;

    /**
     * 图片gallery
     */
    public PhotoGallery coverHolder;

    /**
     * 图片 gallery
     */
    private Gallery gallery;

    /**
     * 封面
     */
    private String coverId;
}
