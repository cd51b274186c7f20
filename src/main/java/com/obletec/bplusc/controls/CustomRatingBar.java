/*
 * Horizontal row of five star images that is rebuilt on every setRating call. Size and spacing set
 * beforehand only take effect at the next setRating.
 */
package com.obletec.bplusc.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 文件描述: 星级控件，用一排星星图片显示评分（每颗星可为满、半、空）
 */
public class CustomRatingBar extends LinearLayout {

    /** 星星的个数 */
    private static final int STAR_COUNT = 5;

    /** 星星图片的宽度 */
    private int imageWidth = LayoutParams.WRAP_CONTENT;

    /** 星星图片的高度 */
    private int imageHeight = LayoutParams.WRAP_CONTENT;

    /** 星星之间的间距 */
    private int itemMargin;

    public CustomRatingBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置星星图片的大小
     */
    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    /**
     * 设置星星之间的间距
     */
    public void setItemMargin(int margin) {
        this.itemMargin = margin;
    }

    /**
     * 显示评分
     * 
     * @param context 上下文
     * @param rating 评分，0到5，可带半颗星
     */
    public void setRating(Context context, float rating) {
        // Old stars are removed first, so repeated calls never leave more than five.
        removeAllViews();
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            // Star i is full when the rating reaches i+1. It is a half-opacity full star when the
            // rating lies strictly between i and i+1, and empty otherwise. So 3.5 gives three
            // full, one half and one empty star, and any rating above 5 fills all five.
            if (rating >= i + 1) {
                star.setImageResource(android.R.drawable.star_on);
            } else if (rating > i) {
                star.setImageResource(android.R.drawable.star_on);
                star.setAlpha(0.5f);
            } else {
                star.setImageResource(android.R.drawable.star_off);
            }
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams params = new LayoutParams(imageWidth, imageHeight);
            // Only stars after the first get the left margin, so the row does not start with a
            // gap.
            if (i > 0) {
                params.leftMargin = itemMargin;
            }
            addView(star, params);
        }
    }
}
