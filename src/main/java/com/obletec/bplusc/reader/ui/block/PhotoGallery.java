/*
 * Builds a cover-gallery view from the photo_gallery2 layout: the constructor inflates it, finds
 * the CMGallery, the two text views and the arrow icon, hides the bottom text, leaves the top text
 * invisible and places the icon near the right edge of the screen. setAdapter installs a
 * CoverAdapter together with a GalleryItemSelectedListener built on this instance. uriMap is a
 * single static map shared by every instance and filled through putUri.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片轮显Block控件类
 * 
 */
public final class PhotoGallery {

    /**
     * 文本框
     */
    private TextView topText;

    /**
     * 文本框
     */
    private TextView bottomText;

    /**
     * Gallery控件
     */
    CMGallery gallery;

    /**
     * galleryLayout
     */
    private LinearLayout galleryLayout;

    /**
     * factory参数
     */
    private LayoutInflater inflater;

    /**
     * rootView
     */
    private View rootView;

    /**
     * 箭头
     */
    private ImageView rightIcon;

    /**
     * context
     */
    Context context;

    /**
     * CoverAdapter
     */
    CoverAdapter adapter;

    /**
     * ZERO_VALUE
     */
    static final Integer zeroValue = Integer.valueOf(0);

    /**
     * ONE_VALUE
     */
    static final Integer oneValue = Integer.valueOf(1);

    /**
     * URI_MAP
     */
    public static HashMap uriMap = new HashMap();

    /**
     * imageUris
     */
    ArrayList imageUris = new ArrayList();

    /**
     * texts
     */
    ArrayList texts = new ArrayList();

    /**
     * urls
     */
    ArrayList urls = new ArrayList();

    /**
     * items
     */
    ArrayList items = new ArrayList();

    /**
     * PhotoGallery
     * 
     */
    public PhotoGallery() {
        // Leaves context and every view field null, so hideTopText, setAdapter, or setTopText and
        // setBottomText with non-empty text throw NullPointerException on an instance built this
        // way.
        super();
    }

    /**
     * PhotoGallery
     * @param hostContext context
     */
    public PhotoGallery(Context hostContext) {
        super();
        this.context = hostContext;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.photo_gallery2, null);
        galleryLayout = (LinearLayout) rootView
                .findViewById(R.id.photo_gallery2_layout);
        gallery = (CMGallery) rootView.findViewById(R.id.gallery2);
        topText = (TextView) rootView.findViewById(R.id.photo_gallery2_top_text);
        bottomText = (TextView) rootView
                .findViewById(R.id.photo_gallery2_below_text);
        bottomText.setVisibility(View.GONE);

        // 变量获取
        rightIcon = (ImageView) rootView.findViewById(R.id.right_icon);
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                (int) context.getResources().getDimension(
                        R.dimen.photo_gallery_icon_width), (int) context
                        .getResources().getDimension(
                                R.dimen.photo_gallery_icon_height),
                Gravity.CENTER_VERTICAL);

        // lParams is changed after setLayoutParams; the icon holds this same object, so the
        // leftMargin below lands in it.
        rightIcon.setLayoutParams(lParams);
        // leftMargin is the screen width minus the margin dimension minus half the icon width:
        // width 480, margin 20 and icon 30 give 480 - 20 - 15 = 445.
        lParams.leftMargin = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()
                - (int) context.getResources().getDimension(
                        R.dimen.photo_gallery_icon_magin)
                - (int) context.getResources().getDimension(
                        R.dimen.photo_gallery_icon_width) / 2;

        // INVISIBLE keeps the text's space in the layout, while hideTopText uses GONE and frees
        // it.
        topText.setVisibility(View.INVISIBLE);

    }

    /**
     * putUri
     * @param key k
     * @param uri u
     */
    public static void putUri(String key, Uri uri) {
        uriMap.put(key, uri);
    }

    /**
     * 根据三个封面的宽度设置 Gallery 左右内边距
     * @param photoGallery photoGallery
     */
    static void updateGalleryPadding(PhotoGallery photoGallery) {
        // Splits the width left after three covers into five parts and pads each side by one part:
        // gallery 480 with covers 120 wide leaves 120, so the padding is 24; before layout
        // getWidth is 0, giving -360 / 5 = -72.
        int space = photoGallery.gallery.getWidth()
                - (int) photoGallery.context.getResources().getDimension(
                        R.dimen.ThreeCoverBlockSmallIcon_width) * 3;
        photoGallery.gallery.setPadding(space / 5, 0, space / 5, 0);
    }

    /**
     * hideTopText
     */
    public void hideTopText() {
        topText.setVisibility(View.GONE);
    }

    /**
     * 设置适配器
     * 
     * @param adapter1 adapter1
     */
    public void setAdapter(CoverAdapter adapter1) {
        this.adapter = adapter1;
        gallery.setAdapter(adapter);
        // Each call creates a new selection listener bound to this instance.
        gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
    }

    /**
     * 设置文本
     * @param headline hl
     */
    public void setTopText(String headline) {
        // A null or empty headline leaves the previous text and color unchanged.
        if (headline == null || headline.length() <= 0) {
            return;
        }
        // 使用HTML标签，为名称增加下划线
        topText.setText(Html.fromHtml("<u>" + headline + "</u>"));

        // 修改名称颜色
        topText.setTextColor(0xFF0000FF);
    }

    /**
     * getGallery
     * @return Gallery
     */
    public Gallery getGallery() {
        return gallery;
    }

    /**
     * setBottomText
     * @param bottonText btext
     */
    public void setBottomText(String bottonText) {
        if (bottonText == null || bottonText.length() <= 0) {
            return;
        }
        // Keeps at most four characters, so "abcdef" shows "abcd"; the view itself stays GONE from
        // the constructor unless a caller shows it.
        if (bottonText.length() > 4) {
            bottonText = bottonText.substring(0, 4);
        }
        bottomText.setText(bottonText);
    }

    /**
     * getGalleryLayout
     * @return LinearLayout
     */
    public LinearLayout getGalleryLayout() {
        return galleryLayout;
    }

    /**
     * getTopText
     * @return textview
     */
    public TextView getTopText() {
        return topText;
    }

}
