/*
 * Paints the reading status bar: a left text, a right text placed one "00:00" width in from the
 * right edge, a centred text, and a progress gauge. The gauge is a four-line outline, a fill
 * proportional to progress (0–100) and a small tip rectangle past its right end. The setters only
 * store values, and draw reads all of them on each call.
 */
package com.obletec.bplusc.reader.book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * @ClassName: ReadingProgressDrawer
 * @Description: 阅读工具得状态栏绘制
 */
public final class ReadingProgressDrawer implements ProgressDrawer {
	
	public ReadingProgressDrawer(Context context) {
		this.context = context;
		// textMargin and barMargin are static, so each new instance recomputes them for every
		// instance.
		textMargin = dpToPx(context, 6.0f);
		barMargin = dpToPx(context, 5.0f);
	}
	
	/**
	 * Converts dp to pixels, rounding to nearest. For example, 6 dp at density 1.5 gives (int)(0.5
	 * + 9.0) = 9.
	 */
	private static int dpToPx(final Context context, final float density) {
		return (int) (0.5f + density * context.getResources().getDisplayMetrics().density);
	}
	
	@Override
	public final void setColor(int color) {
		this.color = color;
		linePaint.setColor(color);
		textPaint.setColor(color);
	}
	
	@Override
	public final void draw(Canvas canvas) {
		if (linePaint == null || !visible) {
			return;
		}
		if (null != leftText) {
			canvas.drawText(leftText, leftX, baseline - textMargin, textPaint);
		}
		// Remeasured on every draw, so changes to the text paint take effect on the next frame.
		timeWidth = (int) textPaint.measureText("00:00");
		if (null != rightText) {
			canvas.drawText(rightText, viewWidth - rightInset - timeWidth, baseline - textMargin, textPaint);
		}
		final float height = dpToPx(context, 3.0f);
		// Despite their names, topY and bottomY are x coordinates: the left and right ends of the
		// gauge outline.
		float topY = tipWidth + viewWidth - rightInset - rightPadding - timeWidth - height;
		float bottomY = rightPadding - tipWidth * 2f + viewWidth - rightInset - rightPadding - timeWidth - height;
		// lineX and lineY are the outline's top and bottom y. They lie borderInset + 1 either side
		// of a centre at baseline − barHeight − barMargin + barHeight/2.
		float lineX = barHeight / 2.0f - borderInset - 1.0f + baseline + -barHeight - barMargin;
		float lineY = barHeight / 2.0f + borderInset + 1.0f + baseline + -barHeight - barMargin;
		canvas.drawLine(topY, lineX, bottomY, lineX, linePaint);
		canvas.drawLine(topY, lineY, bottomY, lineY, linePaint);
		canvas.drawLine(topY, lineX, topY, lineY, linePaint);
		canvas.drawLine(bottomY, lineX, bottomY, lineY, linePaint);
		if (progress < 96) {
			topY += lineOffset;
		}
		// The fill spans (bottomY − topY)/100 × progress. For example, a 50-pixel outline at
		// progress 40 gets a 20-pixel fill, less a 1-pixel inset at each end.
		canvas.drawRect(topY + 1.0f, lineX + 2.0f, (bottomY - topY) / 100.0f * progress + topY - 1.0f,
				lineY - 1.0f, linePaint);
		canvas.drawRect(bottomY, lineX + 0.4f * borderInset, bottomY + tipWidth, lineY - 0.4f * borderInset,
				linePaint);
		if (null != centerText) {
			float textY = (int) textPaint.measureText(centerText);
			canvas.drawText(centerText, (viewWidth - textY) / 2.0f, baseline - textMargin, textPaint);
		}
	}
	
	@Override
	public final void setRightText(String rightText) {
		this.rightText = rightText;
	}
	
	@Override
	public final void setProgress(int progressValue) {
		progress = progressValue;
	}
	
	@Override
	public final void setCenterText(String centerText) {
		this.centerText = centerText;
	}
	private Context context;
	private int barHeight = 0;
	private static int textMargin = 6;
	private static int barMargin = 5;
	private int rightPadding = 0;
	private int color = -1;
	private Paint linePaint = new Paint();
	private Paint textPaint = new Paint();
	private float tipWidth = 0.0F;
	private float borderInset = 0.0F;
	private float lineOffset = 1.8F;
	private int viewWidth = 0;
	private int baseline = 0;
	private float leftX = 0.0F;
	private float rightInset = 0.0F;
	private float padX = 0.0F;
	private float padY = 0.0F;
	private String leftText = null;
	private String centerText = null;
	private int progress = 0;
	private String rightText = "";
	private int timeWidth = 0;
	private boolean visible = true;
}
