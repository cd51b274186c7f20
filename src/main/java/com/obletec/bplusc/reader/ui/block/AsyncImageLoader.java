package com.obletec.bplusc.reader.ui.block;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Drawable图片异步加载器：图片在后台线程中从本地文件解码，结果缓存并通过回调在调用线程返回。
 */
public final class AsyncImageLoader {

    /** 已加载图片的缓存，键为文件路径 */
    final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

    /**
     * 加载图片
     * 
     * @param path 本地文件路径
     * @param callback 异步加载完成后的回调
     * @return 缓存中已有的图片；需要异步加载时返回null，结果通过callback返回
     */
    public Drawable loadDrawable(String path, DrawableCallback callback) {
        SoftReference<Drawable> ref = imageCache.get(path);
        if (ref != null) {
            Drawable drawable = ref.get();
            if (drawable != null) {
                return drawable;
            }
        }
        new DrawableLoadThread(this, path, new DrawableLoadHandler(this, callback, path)).start();
        return null;
    }
}
