/*
 * Block view that pairs image views with book infos. When shown, it sets each image from a URI
 * string held in the matching info's publisher field. A static map caches URIs by image id; all
 * instances share it, and any instance's release empties it.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.BookInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class ImageCardView extends BaseBlockView {
    /**
     * Created in the static initializer, so cacheUri can be called before any card exists.
     */
    public static HashMap uriCache;
    public String label3;
    private ArrayList images;
    private ArrayList imageInfos;
    private View footerView;
    private View headerView;

    public static void cacheUri(String imgId, Uri uri) {
        uriCache.put(imgId, uri);
    }

    @Override
    protected final void initViews() {
        container = null;
    }

    @Override
    public final void onMoreClicked() {
    }

    @Override
    public final void onShow() {
        // images and imageInfos are read by the same index, so imageInfos needs at least as many
        // entries as images.
        if (images != null) {
            int num = images.size();
            for (int i = 0; i < num; i++) {
                ImageHolder holder = (ImageHolder) images.get(i);
                ImageView iv = holder.imageView;
                // Entries with a null publisher are skipped and keep whatever image the view
                // already shows.
                if (((BookInfo) imageInfos.get(i)).publisher != null)
                    iv.setImageURI(Uri.parse(((BookInfo) imageInfos.get(i)).publisher));
            }
        }
    }

    @Override
    public final void release() {
        super.release();
        label3 = null;
        footerView = null;
        headerView = null;
        if (images != null)
            images.clear();
        images = null;
        if (imageInfos != null)
            imageInfos.clear();
        imageInfos = null;
        
        // The cache is static, so releasing one card drops the URIs cached for every card.
        uriCache.clear();
    }

    protected ImageCardView() {
        super(null);
    }
    
    static {
    	uriCache = new HashMap();
    }

}
