/*
 * Contract for the reading status bar: the setters store colour, texts and progress, and draw
 * paints them onto a Canvas.
 */
package com.obletec.bplusc.reader.book;

import android.graphics.Canvas;

/**
 * @ClassName: ProgressDrawer
 * @Description: 阅读状态栏绘制接口
 */

public interface ProgressDrawer {
	
	void setColor(int color);
	
	void draw(Canvas canvas);
	
	void setRightText(String rightText);
	
	void setProgress(int progress);
	
	void setCenterText(String centerText);
}
