/*
 * Loads one image for an AdvertBlockView row and sets it on the row's ImageView. It first tries
 * the block's cacheMap of soft references keyed by URL. It loads again only when there is no entry
 * or the bitmap has been reclaimed, and then stores the new bitmap. Nothing happens once the block
 * is cancelled or when loading returns null.
 */
package com.obletec.bplusc.reader.ui.block;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

final class ImageLoadTask implements Runnable {
    public ImageLoadTask(AdvertBlockView advertBlockView, String url , ViewHolder holder) {
        this.block = advertBlockView;
        this.url = url;
        this.holder = holder;
    }

    @Override
    public final void run() {
        if ( !this.block.cancelled ) {
            Bitmap map = null;
			if ( this.block.cacheMap.containsKey(url)) {
				final SoftReference ref = (SoftReference) this.block.cacheMap.get(url);
				map = (Bitmap)ref.get();
			}

			if ( map == null ) {
				map = this.block.loadImage(url, this.block.applyTheme());
				if (map == null) {
					return;
				}
				this.block.cacheMap.put(url, new SoftReference(map));
			}
			this.holder.position = 1;
			this.holder.image.setImageBitmap(map);
		}
    }
    
    final AdvertBlockView block;
    String url;
    ViewHolder holder;
}
