package com.obletec.bplusc.reader.pdf.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.pdf.PDFMainActivity;
import com.obletec.bplusc.reader.pdf.crop.CropListener;
import com.obletec.bplusc.reader.pdf.crop.CropMode;
import com.obletec.bplusc.reader.pdf.crop.CropRect;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

/**
 * +
 * A zoomable image view that renders sharp tiles of the visible page area
 * and shows crop rectangles with a crop toolbar.
 * +
 */
public final class CropImageView extends ImageView  {

	//缓存页号
	private int pageIndex;
	//屏幕上显示的点 和 实际尺寸的比例信息。不需要考虑横屏还是竖屏。
	private float pageWidthRatio; 
	private float pageHeightRatio;
	
	//外面控制按钮的layout
	LinearLayout toolbarLayout;
	//外面控制按钮的layout的父layout
	private RelativeLayout parentLayout;
	
	private Context context;
	
	
	//pdf的高和宽 ，按照提供的信息，该参数不需要考虑横屏还是竖屏。
	private int pageHeight;
	private int pageWidth;
	
	private RenderCallback renderCallback;
	private com.zaltero.a.PdfDocument renderer;
	
	/**
	 * The displayed transform is baseMatrix followed by suppMatrix. Zoom, pan and getScale() work
	 * on suppMatrix only.
	 */
	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	private final Matrix tempMatrix = new Matrix();
	/**
	 * This scratch buffer is shared by every getMatrixValue() call, so each call overwrites the
	 * previous read.
	 */
	private final float[] matrixValues = new float[9];
	private float fitScale;

	float maxScale = 5f;
	float minScale = 1f;

	protected Bitmap bitmap = null;

	Tile tile;

	@SuppressWarnings("rawtypes")
	public ArrayList<CropRect> cropRects = new ArrayList<CropRect>();
	CropRect selectedCropRect;
	int activeHandle;
	float lastTouchX, lastTouchY;

	CropListener cropListener;

	private float bitmapOffsetX;
	private float bitmapOffsetY;
	
	//按钮的layout
	private int buttonWidth;
	private int buttonHeight;

	//标志符
	private boolean cropEnabled = false;

	private static final int zoomMessageId = 100;
	protected Handler handler = new Handler();
	private Handler delayedHandler = new TileRenderHandler(this);

	/**
	 * +
	 * Constructor to create the CropImageView 
	 * +
	 * @param context
	 * 			  Application context
	 * @param pageWidth
	 *            Width of the unscaled page in pixels
	 * @param pageHeight
	 *            Height of the unscaled page in pixels
	 */
	public CropImageView(Context context, int pageWidth, int pageHeight) {
		super(context);
		this.pageHeight = pageHeight;
		this.pageWidth = pageWidth;
		this.context = context;
		setScaleType(ScaleType.MATRIX);
		
		buttonWidth = context.getResources().getDimensionPixelSize(R.dimen.float_toolbar_button_width);
		buttonHeight = context.getResources().getDimensionPixelSize(R.dimen.float_toolbar_button_height);
	}

	// 读取矩阵中指定位置的值
	private float getMatrixValue(Matrix matrix, int valueIndex) {
		// Indices follow Matrix.getValues(): 0 is the X scale, 2 is the X translation and 5 is the
		// Y translation.
		matrix.getValues(matrixValues);
		return matrixValues[valueIndex];
	}

	private Matrix getDisplayMatrix() {
		// This returns the shared tempMatrix, so callers must use it before the next call rather
		// than keep it.
		tempMatrix.set(baseMatrix);
		tempMatrix.postConcat(suppMatrix);
		return tempMatrix;
	}

	/**
	 * +
	 * Creates a Tile to represent the visible portion of the image
	 * +
	 * @return The Tile
	 */
	final Tile createTile() {
		
		// Returns null when no tile is needed or it can't be built. Callers then draw only the
		// base bitmap.
		try{
		
			//调用监听函数
			if (this.renderCallback != null) {
				renderCallback.prepare();
			}
			
			//判断一下当前页是否发生切换等事件。所以这里调用外面
			int imageViewId = getId();
			
			// The cast requires context to be a PDFMainActivity. A view with no renderer, or one
			// that is no longer the activity's current view, gets no tile.
			if (renderer == null || (context!=null && imageViewId != ((PDFMainActivity) context).getCurrentViewId())) {
				return null;
			}
			
			//获取当前的实际放大倍数
			float scaleBy = this.getScale();
			
			// Below 1.5x zoom the base bitmap is drawn without a tile.
			if (scaleBy < 1.5f) return null;
			
			float scale = this.getScale();
			
			
			//获取屏幕上显示的真实宽和高
			float pdfLeft = (getMatrixValue(suppMatrix, 2) - bitmapOffsetX * scale);
			float pdfTop =  (getMatrixValue(suppMatrix, 5) - bitmapOffsetY * scale) ;
			
			int screenLeft = (int)pdfLeft;
			int screenTop = (int)pdfTop;
			
			int width = PDFMainActivity.screenWidth; 
			int height = PDFMainActivity.screenHeight;
			
			float pageImgWidth = pageWidth * scale * pageWidthRatio;
			float pageImgHeight = pageHeight * scale * pageHeightRatio;
			
			// The ratios stay 0 until setPageOffsets() runs, so until then this always returns
			// null. With a ratio of 0.5, an axis needs a scale above 2.
			if((scale * pageWidthRatio <= 1.0f) && (scale * pageHeightRatio <= 1.0f)){
				return null;
			}
			
			int clipLeft = (int)(-bitmapOffsetX * scale);
			int clipTop = (int)(-bitmapOffsetY * scale);
			
			
			// Per axis, the clip origin ends up as min(-offset*scale, screen origin). For example,
			// offset 20, scale 2 and screenLeft -340 give -340.
			if(screenLeft < clipLeft){
				clipLeft = screenLeft;
			}
			
			
			if(screenTop < clipTop){
				clipTop = screenTop;
			}
			
			int clipWidth = (int)(pageWidth * scale);
			int clipHeight = (int)(pageHeight * scale);
			
			// The clip never exceeds the screen size.
			if(width  <= clipWidth){
				clipWidth = width;
			}
			
			if(height <=  clipHeight){
				clipHeight = height;
			}
			
			//计算需要裁剪的部位间叠加
			float bitmapLeft =  getMatrixValue(suppMatrix, 2) - bitmapOffsetX * scale;
			float bitmapTop = getMatrixValue(suppMatrix, 5) - bitmapOffsetY * scale ;
			
			//构造一张 裁剪的bitmap
			Bitmap tileBitmap = renderer.renderRegion(imageViewId, clipLeft,clipTop,clipWidth,clipHeight, pageImgWidth, pageImgHeight);

			return new Tile(pageIndex, bitmapLeft , bitmapTop, pageWidth * scale, pageHeight * scale, clipLeft,clipTop,clipWidth,clipHeight,tileBitmap);
			
		} catch(OutOfMemoryError e){
			//空间不足时，不做处理
		}
		
		// Reached only after an OutOfMemoryError.
		return null;

	}

	/**
	 * +
	 * Get page width
	 * +
	 * @return The page width
	 */
	public final int getPageWidth() {
		return pageWidth;
	}

	/**
	 * +
	 * Zoom to center
	 * +
	 * @param scale
	 *            Level of zoom
	 */
	public final void zoomToCenter(float scale) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
	}

	/**
	 * +
	 * Translate the image 
	 * +
	 * @param dx
	 *            Translate x
	 * @param dy
	 *            Translate y
	 */
	public final void translateBy(float dx, float dy) {
		// This is a post-translation, so dx and dy are screen pixels regardless of zoom.
		suppMatrix.postTranslate(dx, dy);
		super.setImageMatrix(getDisplayMatrix());
	}

	/**
	 * +
	 * Zoom to 
	 * +
	 * @param scale
	 *            Zoom scale
	 * @param centerX
	 *            Zooming center x
	 * @param centerY
	 *            Zooming center y
	 */
	protected final void zoomTo(float scale, float centerX, float centerY) {
		
		// The target is clamped to [minScale, maxScale], 1 to 5 by default. The zoom is relative:
		// going from 2 to 3 posts a factor of 1.5.
		if (scale > maxScale) {
			scale = maxScale;
		} else if (scale < minScale) {
			scale = minScale;
		}

		float oldScale = getScale();
		float deltaScale = scale / oldScale;

		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		super.setImageMatrix(getDisplayMatrix());

		float deltaX = 0, deltaY = 0;

		// Without a bitmap the image is not re-fitted. Per axis, a mapped image smaller than the
		// view is centered. A larger one has any gap at an edge closed. For example, height 800 in
		// a 1000 view ends with top at 100.
		if (bitmap != null) {
			Matrix m = this.getDisplayMatrix();
			RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			m.mapRect(r);

			float height = r.height();
			float width = r.width();

			int thisHeight = this.getHeight();
			if (height < thisHeight) {
				deltaY = (thisHeight - height) / 2 - r.top;
			} else if (r.top > 0) {
				deltaY = -r.top;
			} else if (r.bottom < thisHeight) {
				deltaY = this.getHeight() - r.bottom;
			}

			int thisWidth = this.getWidth();
			if (width < thisWidth) {
				deltaX = (thisWidth - width) / 2 - r.left;
			} else if (r.left > 0) {
				deltaX = -r.left;
			} else if (r.right < thisWidth) {
				deltaX = thisWidth - r.right;
			}
			
			translateBy(deltaX, deltaY);
			this.setImageMatrix(getDisplayMatrix());
		}
	}

	/**
	 * +
	 * Sets the page offset
	 * +
	 * @param offsetX
	 *            x offset
	 * @param offsetY
	 *            y offset
	 * @param pageRatioWidth
	 *            ratio between displayed and real page width
	 * @param pageRatioHeight
	 *            ratio between displayed and real page height
	 */
	public final void setPageOffsets(float offsetX, float offsetY,float pageRatioWidth,float pageRatioHeight) {
		// createTile() and onDraw() read these to place the tile, and the ratios gate tile
		// rendering.
		this.bitmapOffsetX = offsetX;
		this.bitmapOffsetY = offsetY;
		
		this.pageWidthRatio = pageRatioWidth; 
		this.pageHeightRatio = pageRatioHeight;
	}

	/**
	 * +
	 * Animate zoom
	 * +
	 * @param scale
	 *            Zoom scale
	 * @param centerX
	 *            Zooming center x
	 * @param centerY
	 *            Zooming center y
	 * @param latch
	 *            Counted down on every animation step, may be null
	 */
	protected final void animateZoom(float scale, final float centerX, final float centerY, CountDownLatch latch) {
		// This is the scale change per millisecond over a 200 ms animation; for example, 1 to 3
		// gives 0.01. The target is not clamped here; each zoomTo() step clamps it.
		float deltaScale = (scale - getScale()) / 200;

		final float startScale = getScale();
		final long startTime = System.currentTimeMillis();
		final ZoomAnimator zoomAnimator = 
			new ZoomAnimator(this, startTime, startScale, deltaScale, centerX, centerY, latch);

		// The latch is counted down on every animation step, not once at the end.
		handler.post(zoomAnimator);
	}

	/**
	 * +
	 * Sets crop
	 * +
	 * @param enabled
	 *            If crop enabled
	 */
	public final void setCropEnabled(boolean enabled) {
		this.cropEnabled = enabled;
	}

	/**
	 * +
	 * Get page height
	 * +
	 * @return the page height
	 */
	public final int getPageHeight() {
		return pageHeight;
	}

	/**
	 * +
	 * Sets the page index
	 * +
	 * @param pageIndex
	 */
	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * +
	 * Sets the callback invoked before a Tile is rendered
	 * +
	 * @param callback
	 */
	public final void setRenderCallback(RenderCallback callback) {
		this.renderCallback = callback;
	}

	/**
	 * +
	 * Sets the document renderer
	 * +
	 * @param renderer
	 */
	public final void setRenderer(com.zaltero.a.PdfDocument renderer) {
		this.renderer = renderer;
	}

	/**
	 * +
	 * Show Crop Toolbar on the screen
	 * +
	 * @param parentLayout
	 */
	public final void showCropToolbar(RelativeLayout parentLayout) {
		this.parentLayout = parentLayout;
		// The toolbar is built once and reused on later calls.
		if (toolbarLayout == null) {
			
			LinearLayout retLayout = new LinearLayout(context);
			retLayout.setOrientation (LinearLayout.HORIZONTAL);
							
			int[] toolbarImages = {R.drawable.sharetoolbar_btn_left, R.drawable.sharetoolbar_btn_mid, R.drawable.sharetoolbar_btn_right};
			int[] toolbarTexts = new int[]{R.string.crop_button_crop, R.string.crop_button_reset, R.string.crop_button_cancel};

			Button button = null;
			for (int i = 0; i < toolbarImages.length; i++) {
				button = new Button(context);
				// CropButtonListener switches on ids 0, 1 and 2, so the arrays must stay in crop,
				// reset, cancel order.
				button.setId(i);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight); 
				button.setOnClickListener(buttonClickListener);
				retLayout.addView(button,lp);
				
				//加入按钮的各种属性
				button.setBackgroundResource(toolbarImages[i]);
				button.setText(toolbarTexts[i]);
				button.setTextSize(14);
				
			}
			toolbarLayout = retLayout;

		}
		
		// The toolbar is removed first so that adding it again to the same parent does not throw.
		parentLayout.removeView(toolbarLayout);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT); 
		// Centers three buttons horizontally at the bottom edge of the screen.
		lp.setMargins((PDFMainActivity.screenWidth-3*buttonWidth)/2, PDFMainActivity.screenHeight - buttonHeight, 0, 0);
		toolbarLayout.setLayoutParams(lp);
			
		toolbarLayout.setVisibility(View.VISIBLE);
		parentLayout.addView(toolbarLayout);
	}

	/**
	 * +
	 * Center the image
	 * +
	 */
	public final void centerImage() {
		// Shifts relative to the current translation. For example, screen width 1080 and scaled
		// width 900 give deltaX 90.
		float scaleWidth = pageWidth * getScale();
		float scaleHeight = pageHeight * getScale();

		float spareWidth = PDFMainActivity.screenWidth - scaleWidth;
		float spareHeight = PDFMainActivity.screenHeight - scaleHeight;

		float deltaX = 0, deltaY = 0;

		if (spareWidth > 0) {
			deltaX = spareWidth / 2;
		}

		if (spareHeight > 0) {
			deltaY = spareHeight / 2;
		}

		translateBy(deltaX, deltaY);
		super.setImageMatrix(getDisplayMatrix());
	}

	/**
	 * +
	 * Get the scale
	 * +
	 * @return The scale
	 */
	public final float getScale() {
		// Only suppMatrix's X scale is read; baseMatrix is not included.
		return getMatrixValue(suppMatrix, 0);
	}

	/**
	 * +
	 * Schedule a delayed render
	 * +
	 */
	public final void scheduleRender() {
		// Debounce: each call restarts the 300 ms delay, so a burst of zoom steps renders one
		// tile.
		if (delayedHandler.hasMessages(zoomMessageId)) {
			delayedHandler.removeMessages(zoomMessageId);
		}

		delayedHandler.sendEmptyMessageDelayed(zoomMessageId, 300);
	}

	/**
	 * +
	 * Set the returns listener
	 * +
	 * @param l
	 *            The listener
	 */
	public final void setListener(CropListener l) {
		cropListener = l;
	}

	/**
	 * +
	 * Clear CropRect
	 * +
	 */
	@SuppressWarnings("unchecked")
	public final void clearCropRects() {
		if(toolbarLayout!=null){
			toolbarLayout.setVisibility(View.GONE);
		}
		if (cropRects != null) {
			cropRects.clear();
		}
		invalidate();
	}

	/**
	 * +
	 * Release the bitmap, the Tile and the held references
	 * +
	 */
	public final void release() {
		// Afterwards renderer is null, so createTile() returns null. cropRects is also null, so
		// add and remove do nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (tile != null) {
			tile.recycle();
		}
		tile = null;
		if (cropRects != null) {
			cropRects.clear();
		}
		cropRects = null;
		cropListener = null;
		context = null;
		renderer = null;
	}

	/**
	 * +
	 * Recycle the current Tile
	 * +
	 */
	public final void recycleTile() {
		if (tile != null) {
			tile.recycle();
		}
		tile = null;
	}

	/**
	 * +
	 * Removes a crop rect
	 * +
	 * @param rect
	 *            The crop rect to be removed
	 */
	@SuppressWarnings("unchecked")
	public final void removeCropRect(CropRect rect) {
		if (cropRects != null) {
			if (cropRects.contains(rect)) {
				cropRects.remove(rect);
			}
		}
		invalidate();
	}

	/**
	 * +
	 * Adds a crop rect
	 * +
	 * @param rect
	 *            The crop rect to be added
	 */
	@SuppressWarnings("unchecked")
	public final void addCropRect(CropRect rect) {
		if (cropRects != null) {
			cropRects.add(rect);
		}
		invalidate();
	}

	@Override
	protected final void onDraw(Canvas c) {
		// Draw order is base bitmap, then tile, then crop rects on top. The tile position is
		// recomputed from the current matrix, so it follows panning before the next render.
		if (bitmap != null && !bitmap.isRecycled()) {
			super.onDraw(c);
		}

		if (tile != null) {
			float left = getMatrixValue(suppMatrix, 2) - bitmapOffsetX * getScale();
			float top = getMatrixValue(suppMatrix, 5) - bitmapOffsetY * getScale();
			tile.draw(c, left, top, pageWidth * getScale());
		}

		if (cropRects != null) {
			for (int i = 0; i < cropRects.size(); i++) {
				CropRect cr = cropRects.get(i);
				cr.draw(c);
			}

		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = false;
		// If back key is pressed, start key tracking for use in onKeyUp()
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			retVal = true;
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retVal = false;
		// When back key is released and key tracking is enabled, zoom back
		// to scale 1, unless the page is not zoomed in.
		if (keyCode == KeyEvent.KEYCODE_BACK
			&& event.isTracking()
			&& !event.isCanceled()
			&& getScale() > 1) {
			this.zoomToCenter(1f);
			retVal = true;
		} else {
			retVal = super.onKeyUp(keyCode, event);
		}

		return retVal;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean retVal = false;
		// With crop disabled the event is not consumed; with it enabled every action is consumed.
		// Actions are compared unmasked, so multi-touch pointer actions fall through to default.
		if (cropEnabled) {
			switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					if (toolbarLayout != null) toolbarLayout.setVisibility(View.INVISIBLE);
					// Only the first CropRect is taken for the DOWN hit point.
					Iterator iterator = cropRects.iterator();
					if (iterator.hasNext()) {
						CropRect cr = (CropRect) iterator.next();
						int handle = cr.hitTest(event.getX(), event.getY());

						activeHandle = handle;
						selectedCropRect = cr;
						lastTouchX = event.getX();
						lastTouchY = event.getY();

						// Handle 32 moves the CropRect; any other handle grows it.
						selectedCropRect.setMode((handle == 32) ? CropMode.Move: CropMode.Grow);
					}
					retVal = true;
					break;

				case MotionEvent.ACTION_UP:
					// Needs toolbarLayout from showCropToolbar(). Its width and height are 0 until
					// it has been laid out.
					if (selectedCropRect != null) {
						selectedCropRect.setMode(CropMode.None);
						Rect rect = selectedCropRect.rect;
						float rw = rect.width();
						float rh = rect.height();
						
						int rectLeft  = rect.left;
						int rectCenterX = rectLeft + (rect.right - rectLeft)/2 ;
						
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						// The toolbar is centered on the rect and clamped to the screen. For
						// example, a rect from 100 to 500 with a 300 wide toolbar gives left 150.
						int buttonLeft = Math.max(0,rectCenterX - toolbarLayout.getWidth()/2);
						buttonLeft = Math.min(PDFMainActivity.screenWidth-toolbarLayout.getWidth(), buttonLeft);
						
						boolean pickAtRight = rw > (toolbarLayout.getWidth()+40);
						boolean pickAtBottom = rh > (toolbarLayout.getHeight()+60);
						int buttonTop = 0;
						
						// The toolbar sits inside the rect's bottom edge only when the rect
						// exceeds it by 40 in width and 60 in height. Otherwise it goes 30 px
						// below the rect.
						if(pickAtRight && pickAtBottom){
							buttonTop = rect.bottom-(toolbarLayout.getHeight()+30);
						}else{
							buttonTop = rect.bottom + 30;
						}
						
						
						lp.setMargins(buttonLeft, buttonTop, 0, 0);
						toolbarLayout.setLayoutParams(lp);
						toolbarLayout.setVisibility(View.VISIBLE);
					}
					selectedCropRect = null;
					retVal = true;
					break;

				case MotionEvent.ACTION_MOVE:
					if (selectedCropRect != null) {
						selectedCropRect.moveHandle(activeHandle, event.getX() - lastTouchX, event.getY() - lastTouchY);
						lastTouchX = event.getX();
						lastTouchY = event.getY();
						Rect rect = selectedCropRect.rect;
						// When the rect passes a view edge, the image moves by the overshoot; for
						// example, left 0 and rect.left -15 give deltaX 15. Left and top take
						// priority; right and bottom are checked only when those give 0.
						int deltaX = Math.max(0, getLeft() - rect.left);
						deltaX = (deltaX != 0) ? deltaX : Math.min(0, getRight() - rect.right);

						int deltaY = Math.max(0, getTop() - rect.top);
						deltaY = (deltaY != 0) ? deltaY : Math.min(0, getBottom() - rect.bottom);

						if ((deltaX != 0) || (deltaY != 0)) {
							translateBy(deltaX, deltaY);
							super.setImageMatrix(getDisplayMatrix());
						}
					}
					retVal = true;
					break;

				default:
					retVal = true;
					break;
			}
		} else {
			retVal = false;
		}
		return retVal;
	}

	@Override
	public final void setImageMatrix(Matrix m) {
		super.setImageMatrix(m);
	}
	
	@Override
	public final void setImageBitmap(Bitmap bitmap) {
		
		super.setImageBitmap(bitmap);
		
		// The previous bitmap is recycled after being replaced, so callers must not reuse it.
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			this.bitmap.recycle();
		}
		
		this.bitmap = bitmap;
		
		float widthPageScale = (float)PDFMainActivity.screenWidth /(pageWidth);
		float heightPageScale = (float)PDFMainActivity.screenHeight / (pageHeight);
		
		// In landscape the page fills the screen on both axes; in portrait the whole page fits.
		// For example, screen 1080x1920 and page 540x1200 give 2.0 and 1.6, and portrait takes
		// 1.6.
		if (ReaderPreferences.isHorizontalScreen()) {
            fitScale = Math.max(widthPageScale, heightPageScale);
        } else {
            fitScale = Math.min(widthPageScale, heightPageScale);
        }
		
		
		// zoomTo() clamps, so a fit below 1 becomes 1 and one above 5 becomes 5.
		zoomTo(fitScale, PDFMainActivity.screenWidth/2.0f, PDFMainActivity.screenHeight/2.0f);
		
		centerImage();
		
	}
	
//工具栏按钮的监听
	private android.view.View.OnClickListener buttonClickListener = new CropButtonListener(this);

	

}
