/*
 * Gives a Gallery one ImageView per BookInfo. Each view takes its width from a dimension resource
 * and fills the gallery's height. A convertView is reused only if it is already an ImageView. A
 * null item list is treated as empty.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 封面Gallery的适配器。BookInfo.publisher为封面地址，图片下载后其本地Uri在PhotoGallery.uriMap中；
 * 还没有时显示默认封面。
 */
final class CoverAdapter extends BaseAdapter {

    final PhotoGallery owner;

    private final Context context;

    private final ArrayList items;

    CoverAdapter(PhotoGallery photoGallery, Context context, ArrayList items) {
        this.owner = photoGallery;
        this.context = context;
        // Replacing null with an empty list keeps getCount and getView from needing checks.
        this.items = items == null ? new ArrayList() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 第position项的图书
     */
    final BookInfo getBookInfo(int position) {
        return (BookInfo) items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cover = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        cover.setLayoutParams(new Gallery.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.ThreeCoverBlockSmallIcon_width),
                Gallery.LayoutParams.MATCH_PARENT));
        BookInfo info = getBookInfo(position);
        // A null publisher, a missing entry or an entry that is not a Uri all show the default
        // cover.
        Object uri = info.publisher == null ? null : PhotoGallery.uriMap.get(info.publisher);
        if (uri instanceof Uri) {
            cover.setImageURI((Uri) uri);
        } else {
            cover.setImageDrawable(SkinManager.getDrawable(R.drawable.cmcc_bookshelf_defaultbook));
        }
        return cover;
    }
}
