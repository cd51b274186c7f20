/*
 * Paints reader pages onto a Canvas. Text pages get a solid background color, an optional bitmap
 * and a one-line title. Image pages get a black fill with the page's picture scaled to fit and
 * centered. drawPage picks the path by page type, and setBitmap supplies the bitmap, the
 * background and the one color shared by both paints and the progress renderer.
 */
package com.obletec.bplusc.reader.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.obletec.bplusc.reader.text.ImagePage;
import com.obletec.bplusc.reader.text.ReaderPage;

public final class PageBackgroundView
{
	/**
	 * Static, so drawRenderer and getRenderer need no instance; each constructor call replaces it,
	 * so it belongs to the most recently built view.
	 */
	private static ProgressDrawer renderer;

    private Context context;
    private int backgroundColor;
    private Bitmap bitmap;
    private boolean dirty;
    private Point textPosition;
    private float maxTextWidth;
    private float paddingLeft;
    private float paddingTop;
    private float paddingRight;
    private float paddingBottom;
    private float lineSpacing;
    private float viewWidth;
    private float viewHeight;
    private Paint textPaint;
    private Paint fillPaint;
    private Rect sourceRect,targetRect;
    
    
    public PageBackgroundView(Context context)
    {

        dirty = false;
        maxTextWidth = 0.0F;
        paddingLeft = 0.0F;
        paddingTop = 0.0F;
        paddingRight = 0.0F;
        paddingBottom = 0.0F;
        lineSpacing = 0.0F;
        viewWidth = 0.0F;
        viewHeight = 0.0F;
        sourceRect = null;
        targetRect = null;
        this.context = context;
        renderer = new ReadingProgressDrawer(context);
        sourceRect = new Rect();
        targetRect = new Rect();
        textPaint = new Paint();
        fillPaint = new Paint();
        textPosition = new Point();
    }

    public static void drawRenderer(Canvas canvas)
    {
        // The renderer stays null until the first instance is constructed, and until then nothing
        // is drawn.
        if(renderer != null)
            renderer.draw(canvas);
    }

    public static ProgressDrawer getRenderer()
    {
        return renderer;
    }

    public final synchronized void release()
    {}

    /**
     * The color is shared by both paints and the renderer, and the source rect follows the new
     * bitmap's size.
     */
    public final void setBitmap(Bitmap newBitmap, int background, int color)
    {
        bitmap = newBitmap;
        backgroundColor = background;
        fillPaint.setColor(color);
        textPaint.setColor(color);
        renderer.setColor(color);
        // A null bitmap keeps the old source rect, but draw then skips the bitmap because the
        // bitmap field is null.
        if(newBitmap != null)
            sourceRect = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight()); 
    }

    public final synchronized void draw(Canvas canvas)
    {
        // The color fill comes first so the bitmap covers it; with no bitmap only the color shows.
        canvas.drawColor(backgroundColor);
        if(bitmap != null && sourceRect != null && targetRect != null)
            canvas.drawBitmap(bitmap, sourceRect, targetRect, null);
    }
    
    public final void drawImagePage(Canvas canvas, ImagePage imagePage)
    {    	
    	String path = imagePage.getUrl();
    	
    	//若获取图片页面路径不为空
    	if(path != null)
    	{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The bounds-only decode reads outWidth and outHeight without loading pixels. It runs
			// even when the page already holds a bitmap, because fitWidth comes from these sizes.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int imgOriginWidth = options.outWidth;
			int imgOriginHeight = options.outHeight;
			boolean fitWidth = true;
			float ratioW = viewWidth * 1.0F / (imgOriginWidth * 1.0F);
			float ratioH = viewHeight * 1.0F / (imgOriginHeight * 1.0F);
			float sampleSize = 1.0F;
			// The smaller ratio wins so the whole image fits. Example: a 720x1280 view and a
			// 1440x1920 image give ratioW 0.5 and ratioH about 0.67, so width fits at 0.5.
			if(ratioH < ratioW)
			{
				fitWidth = false;
				ratioW = ratioH;
			}
	
			// The ratio is clamped to 1, so images smaller than the view keep sampleSize 1.
			if(ratioW > 1.0F)
				ratioW = 1.0F;
	
			if(ratioW < 1.0F)
				sampleSize = 1.0F / ratioW;
			
	        options.inJustDecodeBounds = false;
	        // The cast truncates, e.g. a ratio of 0.4 gives 2.5, which becomes 2; with 0.5 from
	        // the example it is 2.
	        options.inSampleSize = (int)sampleSize;
	        
	        // 将bitmap设给Page
            Bitmap bitmap = imagePage.getBitmap();
            // Decoding happens only when the page has no usable bitmap, and the result is stored
            // on the page so later draws reuse it.
            if (bitmap == null || bitmap.isRecycled())
            {
                try
                {
                    bitmap = BitmapFactory.decodeFile(path, options);
                    imagePage.setBitmap(bitmap);
                }
                catch (OutOfMemoryError e)
                {
                    // On out-of-memory the page shows only the black fill below.
                    bitmap = null;
                }
            }

	        //对图片进行缩放
	        canvas.drawColor(Color.BLACK);
	        
	        if(bitmap != null && bitmap.isRecycled() != true)
	        {
		        int bmpWidth = bitmap.getWidth();
		        int bmpHeight = bitmap.getHeight();
		        Rect rect = new Rect();
		        
		        //若缩放到宽度占满页面
		        if(fitWidth)
		        {
		        	// The int cast applies to viewWidth alone, then integer division. Example: a
		        	// 720x960 bitmap in a 720x1280 view gives height 960 and ty 160, so the target
		        	// is (0,160,720,1120).
		        	int height = (int)viewWidth * bmpHeight / bmpWidth;
		        	int ty = (int) ((viewHeight - height) / 2);
		        	rect.set(0, ty, (int)viewWidth, ty + height);
		        }
		        //若是缩放到高度占满页面
		        else
		        {
		        	// Fitting the height centers the image horizontally, with tx splitting the
		        	// spare width evenly.
		        	int width = (int)viewHeight * bmpWidth / bmpHeight;
		        	int tx = (int) ((viewWidth - width) / 2);
		        	rect.set(tx, 0, width + tx, (int)viewHeight);
		        }
		        	
		        Rect bitmapBounds = new Rect(0, 0, bmpWidth, bmpHeight);
		        canvas.drawBitmap(bitmap, bitmapBounds, rect, null);
    		}
    	}
    }

    public final synchronized void drawPage(Canvas canvas, ReaderPage readerPage)
    {
        // A null page or canvas draws nothing.
        if(readerPage != null && canvas != null)
        {
            // Image pages skip the background color, bitmap and title.
            if(readerPage instanceof ImagePage)
            {
                drawImagePage(canvas, (ImagePage)readerPage);
            }
            else
            {
                draw(canvas);
                drawText(canvas, readerPage.getTitle());
            }
        }
    }

    public final void drawText(Canvas canvas, String text)
    {
        if(text != null)
        {
            float textWidth = fillPaint.measureText(text);
            // breakText returns how many leading characters fit within maxTextWidth.
            int fitCount = fillPaint.breakText(text, true, maxTextWidth, null);
            // Example: if 10 characters fit, the first 9 plus an ellipsis are drawn. If 2 or fewer
            // fit, the text is drawn whole.
            if(textWidth > maxTextWidth && fitCount > 2)
                text = (new StringBuilder()).append(text.substring(0, fitCount - 1)).append("\u2026").toString();
            canvas.drawText(text, (float)textPosition.x, textPosition.y, fillPaint);            
        }
    }

    public final synchronized void reset()
    {
    }

    public final void recycleBitmap()
    {
        // The bitmap is recycled then nulled so later draws skip it; a null or already-recycled
        // bitmap is left alone.
        if(bitmap != null && bitmap.isRecycled() != true)
        {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
