/*
 * Wraps a PDF document loaded through the native calls of EMBJavaSupport, keeping the file,
 * document and page handles as integers that later calls pass back. getPageCount must succeed
 * before any page access, because it creates the pageHandles array that every page method indexes.
 * Page size getters and the render methods load and parse a page the first time it is used.
 * Rendering draws into a native bitmap, copies its pixels into an ARGB_8888 Android Bitmap and
 * returns an RGB_565 copy of it. close releases the pages and the file, and finalize calls it if
 * it has not run yet.
 */
package com.zaltero.a;

import BelroZa.EMBJavaSupport;

import android.graphics.Bitmap;

import com.obletec.bplusc.util.Logger;
import com.zaltero.exception.errorException;
import com.zaltero.exception.memoryException;
import com.zaltero.exception.parameterException;

import java.nio.ByteBuffer;

public final class PdfDocument
{
  // page handles, filled lazily
  protected int[] pageHandles;
  // whether the document still has to be released
  private boolean needsRelease = true;
  // file handle
  private int fileHandle = 0;
  // document handle
  private int documentHandle = 0;
  // cached page count
  protected int pageCount = 0;
  // number of documents currently open
  private static int openDocuments = 0;
  private static String TAG = "ZalteroDoc";
  
  /**
   * Any failure while loading is caught here rather than thrown, and openDocuments is incremented
   * only when both native calls return.
   */
  public PdfDocument(String path, String password)
  {
    try
    {
      this.fileHandle = EMBJavaSupport.FSFileReadAlloc(path);
      this.documentHandle = EMBJavaSupport.FPDFDocLoad(this.fileHandle, password);
      openDocuments += 1;
      return;
    }
    catch (memoryException ex)
    {
      // When either native call throws, the file handle is released and both handles are set to 0,
      // so getPageCount later returns 0 for this document.
      EMBJavaSupport.FSFileReadRelease(this.fileHandle);
      this.documentHandle = 0;
      this.fileHandle = 0;
      ex.getMessage();
      return;
    }
    catch (Exception ex)
    {
      EMBJavaSupport.FSFileReadRelease(this.fileHandle);
      this.documentHandle = 0;
      this.fileHandle = 0;
      ex.getMessage();
    }
  }
  
  /**
   * The page is drawn at the bitmap's size times the scale, shifted by startX and startY; for
   * example, a 800 pixel wide bitmap with xScale 1.5 gives a 1200 pixel page width. A render error
   * is printed, and the bitmap keeps whatever pixels it already had.
   */
  private void renderInto(int page, Bitmap bitmap, int startX, int startY, float xScale, float yScale)
  {
    Logger.info(TAG, "RenderPage() displayWidth = " + bitmap.getWidth() + " displayHeight = " + bitmap.getHeight() + " xScale = " + xScale + " yScale = " + yScale + " startX = " + startX + " startY = " + startY);
    int i = 0;
    try
    {
      // The native bitmap has the same width and height as the Android bitmap, so
      // copyPixelsFromBuffer can copy its buffer straight across.
      i = EMBJavaSupport.FSBitmapCreate(bitmap.getWidth(), bitmap.getHeight(), 7, null, 0);
      EMBJavaSupport.FSBitmapFillColor(i, 255);
      EMBJavaSupport.FPDFRenderPageStart(i, this.pageHandles[page], startX, startY, (int)(bitmap.getWidth() * xScale), (int)(bitmap.getHeight() * yScale), 0, 1, null, 0);
      bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(EMBJavaSupport.FSBitmapGetBuffer(i)));
      return;
    }
    catch (memoryException ex)
    {
      ex.printStackTrace();
      ex.getMessage();
      return;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      ex.getMessage();
    }
    finally
    {
      // i is still 0 if creation threw, so only a native bitmap that was actually created is
      // destroyed.
      if (i != 0) {
        try
        {
          EMBJavaSupport.FSBitmapDestroy(i);
        }
        catch (Exception ex) {}
      }
    }
  }
  
  /**
   * Returns null when the title lookup throws errorException.
   */
  public static String getActionTitle(int action)
  {
    String title = null;
    try
    {
      title = EMBJavaSupport.FPDFActionGetTitle(action);
    }
    catch (errorException ex)
    {
      ex.printStackTrace();
    }
    return title;
  }
  
  /**
   * Stores the page handle and starts parsing it; if this throws, the slot keeps its earlier
   * value, so the next access tries to load the page again.
   */
  private void loadPage(int page)
  {
    try
    {
      this.pageHandles[page] = EMBJavaSupport.FPDFPageLoad(this.documentHandle, page);
      EMBJavaSupport.FPDFPageStartParse(this.pageHandles[page], 0, 0);
      return;
    }
    catch (memoryException ex)
    {
      ex.getMessage();
      return;
    }
    catch (Exception ex)
    {
      ex.getMessage();
    }
  }
  
  /**
   * Returns 0 when the size lookup throws parameterException.
   */
  public final float getPageWidth(int page)
  {
    float width = 0.0F;
    if (this.pageHandles[page] == 0) {
      loadPage(page);
    }
    try
    {
      width = EMBJavaSupport.FPDFPageGetSizeX(this.pageHandles[page]);
    }
    catch (parameterException ex)
    {
      ex.getMessage();
    }
    return width;
  }
  
  public final Bitmap renderPage(int page, int width, int height)
  {
    try
    {
      if (this.pageHandles[page] == 0) {
        loadPage(page);
      }
      Bitmap bitmap = null;
      try
      {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      }
      catch (Exception ex) {}
      // Origin 0,0 and scale 1 make the whole page fill the requested width and height.
      renderInto(page, bitmap, 0, 0, 1.0F, 1.0F);
      if ((bitmap != null) && (!bitmap.isRecycled()))
      {
        // The RGB_565 copy needs 2 bytes per pixel instead of 4, and the ARGB original is recycled
        // straight away to free its memory.
        Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, false);
        bitmap.recycle();
        System.gc();
        bitmap = copy;
      }
      return bitmap;
    }
    catch (OutOfMemoryError error)
    {
      error.printStackTrace();
      throw error;
    }
  }
  
  /**
   * Unlike renderScaledRegion, scaledWidth and scaledHeight are passed to the native render as the
   * page's size in pixels rather than used as factors of the bitmap size.
   */
  public final Bitmap renderRegion(int page, int startX, int startY, int width, int height, float scaledWidth, float scaledHeight)
  {
    try
    {
      if (this.pageHandles[page] == 0) {
        loadPage(page);
      }
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Logger.info(TAG, "RenderPartOfPage() displayWidth = " + bitmap.getWidth() + " displayHeight = " + bitmap.getHeight() + " scaledWidth = " + scaledWidth + " scaledHeight = " + scaledHeight + " startX = " + startX + " startY = " + startY);
      int i = 0;
      try
      {
        i = EMBJavaSupport.FSBitmapCreate(bitmap.getWidth(), bitmap.getHeight(), 7, null, 0);
        EMBJavaSupport.FSBitmapFillColor(i, 255);
        EMBJavaSupport.FPDFRenderPageStart(i, this.pageHandles[page], startX, startY, (int)scaledWidth, (int)scaledHeight, 0, 1, null, 0);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(EMBJavaSupport.FSBitmapGetBuffer(i)));
      }
      catch (memoryException ex)
      {
        ex.printStackTrace();
        ex.getMessage();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        ex.getMessage();
      }
      finally
      {
        if (i != 0) {
          try
          {
            EMBJavaSupport.FSBitmapDestroy(i);
          }
          catch (Exception ex) {}
        }
      }
      if ((bitmap != null) && (!bitmap.isRecycled()))
      {
        Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, false);
        bitmap.recycle();
        System.gc();
        bitmap = copy;
      }
      return bitmap;
    }
    catch (OutOfMemoryError error)
    {
      error.printStackTrace();
      throw error;
    }
  }
  
  public final void close()
  {
    // Only positive slots hold loaded pages; the null check covers documents whose page count was
    // never read.
    for (int i = 0; this.pageHandles != null && i < this.pageHandles.length; i++) {
      if (this.pageHandles[i] > 0) {
        try
        {
          EMBJavaSupport.FPDFPageClose(this.pageHandles[i]);
        }
        catch (parameterException ex) {}
      }
    }
    if (this.fileHandle != 0) {
      EMBJavaSupport.FSFileReadRelease(this.fileHandle);
    }
    // Clearing the flag stops finalize from calling close a second time.
    this.needsRelease = false;
    openDocuments -= 1;
  }
  
  public final float getPageHeight(int page)
  {
    float height = 0.0F;
    if (this.pageHandles[page] == 0) {
      loadPage(page);
    }
    try
    {
      height = EMBJavaSupport.FPDFPageGetSizeY(this.pageHandles[page]);
    }
    catch (parameterException ex)
    {
      ex.getMessage();
    }
    return height;
  }
  
  /**
   * A count of 0 counts as not yet known, so an unloaded document is asked again on each call.
   */
  public final int getPageCount()
  {
    if (this.pageCount != 0) {
      return this.pageCount;
    }
    if (this.documentHandle != 0) {
      try
      {
        this.pageCount = EMBJavaSupport.FPDFDocGetPageCount(this.documentHandle);
        // Every slot starts at 0, which the page methods read as not loaded yet.
        this.pageHandles = new int[this.pageCount];
        return this.pageCount;
      }
      catch (Exception ex)
      {
        ex.getMessage();
      }
    }
    return 0;
  }
  
  /**
   * The bitmap is width by height, and the page is drawn at that size times xScale and yScale,
   * offset by startX and startY.
   */
  public final Bitmap renderScaledRegion(int page, int startX, int startY, int width, int height, float xScale, float yScale)
  {
    try
    {
      if (this.pageHandles[page] == 0) {
        loadPage(page);
      }
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      renderInto(page, bitmap, startX, startY, xScale, yScale);
      if ((bitmap != null) && (!bitmap.isRecycled()))
      {
        Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, false);
        bitmap.recycle();
        System.gc();
        bitmap = copy;
      }
      return bitmap;
    }
    catch (OutOfMemoryError error)
    {
      error.printStackTrace();
      throw error;
    }
  }
  
  public final int getDocumentHandle()
  {
    return this.documentHandle;
  }
  
  /**
   * Returns -1 if the native lookup throws errorException.
   */
  public final int getNextSiblingAction(int action)
  {
    try
    {
      return EMBJavaSupport.FPDFActionGetNextSibling(this.documentHandle, action);
    }
    catch (errorException ex)
    {
      ex.printStackTrace();
    }
    return -1;
  }
  
  @Override
  protected final void finalize()
  {
    if (this.needsRelease) {
      close();
    }
  }
  
  /**
   * Passes 0 as the parent to get the first top-level action, which is then followed with
   * getNextSiblingAction; returns -1 on any exception.
   */
  public final int getFirstAction()
  {
    try
    {
      return EMBJavaSupport.FPDFActionGetFirstChild(this.documentHandle, 0);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return -1;
  }
  
  /**
   * Returns -1 when the page lookup for the action throws.
   */
  public final int getActionPage(int action)
  {
    try
    {
      return EMBJavaSupport.FPDFActionGetPage(this.documentHandle, action);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return -1;
  }
}
