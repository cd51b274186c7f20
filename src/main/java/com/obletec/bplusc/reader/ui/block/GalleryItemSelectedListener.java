/*
 * Re-centres the covers each time the selection moves: every selected item makes
 * PhotoGallery.updateGalleryPadding run on the owning gallery, while clearing the selection does
 * nothing.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.AdapterView;

/**
 * 封面选中后按Gallery的实际宽度调整左右内边距，使三个封面居中排列。
 */
final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final PhotoGallery owner;

    GalleryItemSelectedListener(PhotoGallery photoGallery) {
        owner = photoGallery;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        PhotoGallery.updateGalleryPadding(owner);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
