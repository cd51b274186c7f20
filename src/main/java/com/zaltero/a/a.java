package com.zaltero.a;

import BelroZa.EMBJavaSupport;

import android.graphics.Bitmap;

import com.obletec.bplusc.util.Logger;
import com.zaltero.exception.errorException;
import com.zaltero.exception.memoryException;
import com.zaltero.exception.parameterException;

import java.nio.ByteBuffer;

public final class a
{
  // page handles, filled lazily
  protected int[] a;
  // whether the document still has to be released
  private boolean c = true;
  // file handle
  private int d = 0;
  // document handle
  private int e = 0;
  // cached page count
  protected int b = 0;
  // number of documents currently open
  private static int g = 0;
  private static String f = "ZalteroDoc";
  
  public a(String path, String password)
  {
    try
    {
      this.d = EMBJavaSupport.FSFileReadAlloc(path);
      this.e = EMBJavaSupport.FPDFDocLoad(this.d, password);
      g += 1;
      return;
    }
    catch (memoryException ex)
    {
      EMBJavaSupport.FSFileReadRelease(this.d);
      this.e = 0;
      this.d = 0;
      ex.getMessage();
      return;
    }
    catch (Exception ex)
    {
      EMBJavaSupport.FSFileReadRelease(this.d);
      this.e = 0;
      this.d = 0;
      ex.getMessage();
    }
  }
  
  private void a(int page, Bitmap bitmap, int startX, int startY, float xScale, float yScale)
  {
    Logger.info(f, "RenderPage() displayWidth = " + bitmap.getWidth() + " displayHeight = " + bitmap.getHeight() + " xScale = " + xScale + " yScale = " + yScale + " startX = " + startX + " startY = " + startY);
    int i = 0;
    try
    {
      i = EMBJavaSupport.FSBitmapCreate(bitmap.getWidth(), bitmap.getHeight(), 7, null, 0);
      EMBJavaSupport.FSBitmapFillColor(i, 255);
      EMBJavaSupport.FPDFRenderPageStart(i, this.a[page], startX, startY, (int)(bitmap.getWidth() * xScale), (int)(bitmap.getHeight() * yScale), 0, 1, null, 0);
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
      if (i != 0) {
        try
        {
          EMBJavaSupport.FSBitmapDestroy(i);
        }
        catch (Exception ex) {}
      }
    }
  }
  
  public static String e(int action)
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
  
  private void f(int page)
  {
    try
    {
      this.a[page] = EMBJavaSupport.FPDFPageLoad(this.e, page);
      EMBJavaSupport.FPDFPageStartParse(this.a[page], 0, 0);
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
  
  public final float a(int page)
  {
    float width = 0.0F;
    if (this.a[page] == 0) {
      f(page);
    }
    try
    {
      width = EMBJavaSupport.FPDFPageGetSizeX(this.a[page]);
    }
    catch (parameterException ex)
    {
      ex.getMessage();
    }
    return width;
  }
  
  public final Bitmap a(int page, int width, int height)
  {
    try
    {
      if (this.a[page] == 0) {
        f(page);
      }
      Bitmap bitmap = null;
      try
      {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      }
      catch (Exception ex) {}
      a(page, bitmap, 0, 0, 1.0F, 1.0F);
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
  
  public final Bitmap a(int page, int startX, int startY, int width, int height, float scaledWidth, float scaledHeight)
  {
    try
    {
      if (this.a[page] == 0) {
        f(page);
      }
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Logger.info(f, "RenderPartOfPage() displayWidth = " + bitmap.getWidth() + " displayHeight = " + bitmap.getHeight() + " scaledWidth = " + scaledWidth + " scaledHeight = " + scaledHeight + " startX = " + startX + " startY = " + startY);
      int i = 0;
      try
      {
        i = EMBJavaSupport.FSBitmapCreate(bitmap.getWidth(), bitmap.getHeight(), 7, null, 0);
        EMBJavaSupport.FSBitmapFillColor(i, 255);
        EMBJavaSupport.FPDFRenderPageStart(i, this.a[page], startX, startY, (int)scaledWidth, (int)scaledHeight, 0, 1, null, 0);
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
  
  public final void a()
  {
    for (int i = 0; this.a != null && i < this.a.length; i++) {
      if (this.a[i] > 0) {
        try
        {
          EMBJavaSupport.FPDFPageClose(this.a[i]);
        }
        catch (parameterException ex) {}
      }
    }
    if (this.d != 0) {
      EMBJavaSupport.FSFileReadRelease(this.d);
    }
    this.c = false;
    g -= 1;
  }
  
  public final float b(int page)
  {
    float height = 0.0F;
    if (this.a[page] == 0) {
      f(page);
    }
    try
    {
      height = EMBJavaSupport.FPDFPageGetSizeY(this.a[page]);
    }
    catch (parameterException ex)
    {
      ex.getMessage();
    }
    return height;
  }
  
  public final int b()
  {
    if (this.b != 0) {
      return this.b;
    }
    if (this.e != 0) {
      try
      {
        this.b = EMBJavaSupport.FPDFDocGetPageCount(this.e);
        this.a = new int[this.b];
        return this.b;
      }
      catch (Exception ex)
      {
        ex.getMessage();
      }
    }
    return 0;
  }
  
  public final Bitmap b(int page, int startX, int startY, int width, int height, float xScale, float yScale)
  {
    try
    {
      if (this.a[page] == 0) {
        f(page);
      }
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      a(page, bitmap, startX, startY, xScale, yScale);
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
  
  public final int c()
  {
    return this.e;
  }
  
  public final int c(int action)
  {
    try
    {
      int i = EMBJavaSupport.FPDFActionGetNextSibling(this.e, action);
      return i;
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
    if (this.c) {
      a();
    }
  }
  
  public final int d()
  {
    try
    {
      int i = EMBJavaSupport.FPDFActionGetFirstChild(this.e, 0);
      return i;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return -1;
  }
  
  public final int d(int action)
  {
    try
    {
      int i = EMBJavaSupport.FPDFActionGetPage(this.e, action);
      return i;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return -1;
  }
}
