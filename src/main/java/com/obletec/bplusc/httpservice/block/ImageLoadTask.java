/*
 * Runnable that WelcomeBlock.loadImage posts on its handler to fill one PageHolder2's ImageView
 * with a scaled bitmap. It looks first in the block's soft-reference cache, keyed by image path.
 * On a miss it reads the file's size, decodes it and scales it through createScaleMatrix. It then
 * caches the result and marks the holder loaded. The loadCancelled flag that release sets makes
 * any later run return at once.
 */
package com.obletec.bplusc.httpservice.block;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.lang.ref.SoftReference;

final class ImageLoadTask implements Runnable {
    PageHolder2 holder;
    String imageUrl;
    final WelcomeBlock block;

    public ImageLoadTask(WelcomeBlock block, String url, PageHolder2 holder) {
        this.block = block;
        imageUrl = url;
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (!block.loadCancelled) {
            Bitmap temp;
            int screenWidth = 0;
            Matrix matrix;

            // An entry whose bitmap has been reclaimed gives null here, so the image is decoded
            // again.
            if (block.softCache.containsKey(imageUrl)) {
                temp = (Bitmap) ((SoftReference) block.softCache.get(imageUrl)).get();
            } else {
                temp = null;
            }

            if (temp != null) {
                holder.loadState = 1;
                holder.image.setImageBitmap(temp);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only pass: fills outWidth and outHeight without allocating pixels; a
                // missing or unreadable file leaves them non-positive, which skips decoding.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageUrl, options);

                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;
                if (imageWidth > 0 && imageHeight > 0) {
                    screenWidth = block.applyTheme();
                    matrix = block.createScaleMatrix(imageWidth, imageHeight, screenWidth);
                    options.inJustDecodeBounds = false;
                    Bitmap decoded = BitmapFactory.decodeFile(imageUrl);

                    if (decoded == null) {
                        temp = null;
                    } else {
                        temp = Bitmap.createBitmap(decoded, 0, 0, imageWidth, imageHeight, matrix, true);
                        // The unscaled source goes into the block's bitmaps list so release can
                        // recycle it.
                        block.bitmaps.add(decoded);
                    }
                } else {
                    temp = null;
                }

                // On failure the holder keeps loadState 0, so a later refresh message posts this
                // path again.
                if (temp == null) {
                    return;
                }

                SoftReference sr = new SoftReference(temp);
                block.softCache.put(imageUrl, sr);
                holder.loadState = 1;
                holder.image.setImageBitmap(temp);
            }
        }
    }
}
