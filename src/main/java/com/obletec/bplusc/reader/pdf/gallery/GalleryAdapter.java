/*
 * Builds a new CropImageView for a page on each getView call, with a freshly rendered bitmap. The
 * page is scaled to fit the screen while keeping its aspect ratio. When crop holds a rectangle of
 * positive size, the page is instead enlarged until that rectangle fills the screen, and only that
 * region is rendered. setCrop, clearCrop and reset change what later getView calls produce; only
 * reset asks the list to redraw.
 */
package com.obletec.bplusc.reader.pdf.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.obletec.bplusc.reader.pdf.PDFEventListener;

/**
 * One CropImageView per page of the document, rendered to fit the screen, or, once a crop area
 * is set, showing only that part of each page.
 */
public final class GalleryAdapter extends BaseAdapter {
    private final Context context;

    private final com.zaltero.a.PdfDocument document;

    private final int pageCount;

    /**
     * Read by PDFGallery to report touches.
     */
    final PDFEventListener listener;

    /**
     * Crop area in the coordinates of a fitted page, or null.
     */
    private Rect crop;

    public GalleryAdapter(Context context, com.zaltero.a.PdfDocument document, int pageCount, PDFEventListener listener) {
        this.context = context;
        this.document = document;
        this.pageCount = pageCount;
        this.listener = listener;
    }

    public final void setCrop(Rect crop) {
        this.crop = crop;
    }

    public final void clearCrop() {
        crop = null;
    }

    /**
     * Drops the crop and redraws every page, e.g. after the orientation changed.
     */
    public final void reset() {
        crop = null;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return pageCount;
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        float pageWidth = document.getPageWidth(position);
        float pageHeight = document.getPageHeight(position);
        // The smaller ratio keeps the aspect; the 1f floor avoids dividing by a zero page size.
        // For example, a 1080x1920 screen and a 612x792 page give min(1.76, 2.42) = 1.76, so about
        // 1080x1398.
        float fit = Math.min(screenWidth / Math.max(pageWidth, 1f), screenHeight / Math.max(pageHeight, 1f));
        int width = Math.max(1, Math.round(pageWidth * fit));
        int height = Math.max(1, Math.round(pageHeight * fit));
        Bitmap bitmap;
        if (crop != null && crop.width() > 0 && crop.height() > 0) {
            // crop is measured in fitted-page pixels, so scale enlarges it to fill the screen; for
            // example, a 540x700 crop on a 1080x1920 screen gives scale min(2, 2.74) = 2 and a
            // 1080x1400 bitmap. The scaled page size and the negated, scaled crop origin go to
            // renderRegion.
            float scale = Math.min(screenWidth / (float) crop.width(), screenHeight / (float) crop.height());
            int cropWidth = Math.max(1, Math.round(crop.width() * scale));
            int cropHeight = Math.max(1, Math.round(crop.height() * scale));
            bitmap = document.renderRegion(position, -Math.round(crop.left * scale), -Math.round(crop.top * scale), cropWidth,
                    cropHeight, width * scale, height * scale);
            // The view is then sized to the cropped bitmap, not the full fitted page.
            width = cropWidth;
            height = cropHeight;
        } else {
            bitmap = document.renderPage(position, width, height);
        }
        CropImageView view = new CropImageView(context, width, height);
        // The page index also serves as the view id.
        view.setId(position);
        view.setPageIndex(position);
        view.setRenderer(document);
        view.setImageBitmap(bitmap);
        view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
