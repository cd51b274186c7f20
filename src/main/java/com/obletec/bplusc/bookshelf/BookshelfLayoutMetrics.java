/*
 * Works out bookshelf grid sizes once, in the constructor, from the display metrics and dimension
 * resources; the getters only return the stored values. One height and density test sets both the
 * divisor for item height and the count from getColumnCount.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.util.DisplayMetrics;

import com.obletec.bplusc.config.ReaderPreferences;
import com.melderio.client.dsxs.R;

/**
 * 计算书架内页尺寸的helper类
 */
public final class BookshelfLayoutMetrics {

	private int screenHeight;
	private int screenWidth;
	private int densityDpi;

	private int itemHeight;
	private int itemWidth;
	private int coverHeight;
	private int coverWidth;

	private Context context;
	
	public BookshelfLayoutMetrics(Context context) {
		this.context = context;
		DisplayMetrics disMetrics = this.context.getResources()
				.getDisplayMetrics();
		screenHeight = disMetrics.heightPixels;
		screenWidth = disMetrics.widthPixels;
		densityDpi = disMetrics.densityDpi;
		itemHeight = (int) ((screenHeight - ReaderPreferences.getStatusBarHeight()
				- this.context.getResources().getDimension(R.dimen.top_title_height) - this.context
				.getResources().getDimension(R.dimen.local_gridview_marginTop)));
		// Gives 3 when the screen is at most 854 px tall, or under 1000 px with densityDpi above
		// 240; otherwise 4. The available height is split into that many equal parts.
		int columNum = (screenHeight < 1000 && (screenHeight <= 854 || screenHeight >= 1000 || densityDpi > 240)) ? 3: 4;
		itemHeight = itemHeight/columNum;
		itemWidth = screenWidth/3;
		//每一项的高度只是图片部分的高度 图片占行高的5/6
		coverHeight = itemHeight - itemHeight/6;
		//图片比例为3:4
		coverWidth = ( coverHeight/4 )*3;
		// Added after the cover sizes are taken, so the name strip does not enlarge the cover.
		// Example: 1200 px available / 4 = 300; cover 300 - 50 = 250 high and (250/4)*3 = 186
		// wide.
		itemHeight += (int) this.context.getResources().getDimension(R.dimen.local_bookshelf_bookname_down_height);
	}
	
	public final int getItemHeight() {
		return itemHeight;
	}
	
	public final int getItemWidth() {
		return itemWidth;
	}
	
	public final int getCoverHeight() {
		return coverHeight;
	}
	
	public final int getCoverWidth() {
		return coverWidth;
	}
	
	public final int getColumnCount() {
		// 9 or 12 is three items per row (itemWidth is a third of the width) times the 3 or 4
		// parts from the same test.
		return (screenHeight < 1000 && (screenHeight <= 854 || screenHeight >= 1000 || densityDpi > 240)) ? 9: 12;
	}
}
