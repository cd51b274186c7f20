/*
 * Shows a welcome screen built from the rows of the paperwelcome table: each row becomes a
 * BookInfo, and the list goes to a WelcomeBlock whose container fills the root layout. When the
 * table is empty or reading it throws, a full-screen image is shown instead. welcomeState is 1 for
 * that image, which any touch dismisses, and 2 for the WelcomeBlock. The static instance lets the
 * carousel close this screen through getInstance().closeWelcome(). The back key is swallowed, and
 * onDestroy frees the image bitmap, releases the WelcomeBlock and clears the static instance.
 */
package com.obletec.bplusc.httpservice.block;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obletec.bplusc.database.ReaderDatabaseHelper;
import com.obletec.bplusc.reader.ui.MaskingImageView;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;
import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaperWelcomeActivity extends SuperAbstractActivity{
	
	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to this activity, so an
	 * older activity's destroy does not clear a newer one.
	 */
	public static PaperWelcomeActivity instance = null;
	private LayoutInflater inflater;
	private MaskingImageView maskImage;
	private LinearLayout rootLayout;
	private WelcomeBlock pollingView;
	private int welcomeState;
	
	
	public static PaperWelcomeActivity getInstance() {
		return instance;
	}
	
	/**
	 * 当获取不到数据时，显示默认的图片
	 */
	private void showDefaultImage() {
		// The null check adds the image only once, even if both the empty-table path and the catch
		// block reach this method.
		if (maskImage == null) {
			welcomeState = 1;
			this.maskImage = new MaskingImageView(this);
			rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			this.maskImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			this.maskImage.setScaleType(ImageView.ScaleType.FIT_XY);
			this.maskImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
			rootLayout.addView(this.maskImage);
		}
	}
	
	@Override
	protected final void handleResult(final HashMap message) {
		
	}
	
	
	public final void closeWelcome() {
		this.finish();
	}
	
	public boolean dispatchKeyEvent(final KeyEvent event) {
		final int action = event.getAction();
		final int keyCode = event.getKeyCode();
		
		// Returning true for the back key code consumes both press and release, so back never
		// finishes this screen.
		return keyCode == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}
	
	@Override
	protected final ViewGroup getContentContainer() {
		// No container is supplied; onCreate adds rootLayout itself with addContentView.
		return null;
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		super.onCreate(savedInstanceState);
		instance = this;
		
		inflater = (LayoutInflater)this.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		this.rootLayout = (LinearLayout) inflater.inflate(R.layout.paper_welcome_activity, null);
		LinearLayout.LayoutParams layoutParams = null;
		SQLiteDatabase database = null;
		
		ReaderDatabaseHelper dbHelper = null;
		Cursor cursor = null;
		BookInfo info = null;
		final ArrayList bookInfoList = new ArrayList();
		// Overwritten by each row, so the WelcomeBlock receives the polling values of the last
		// row.
		String polling_type = "";
		String polling_time = "";
		
		try {
			dbHelper = new ReaderDatabaseHelper(this);
			database = dbHelper.getWritableDatabase();
			// Null columns and selection return every column of every row.
			cursor = database.query("paperwelcome", null, null, null, null, null, null);

			if (cursor == null || cursor.getCount() == 0)  {
				//没有数据显示默认图片				
				if (cursor != null) {
					cursor.close();
				}
				this.showDefaultImage();
			} else {
				//有数据显示轮询视图
				welcomeState = 2;
				while(cursor.moveToNext()){
					info = new BookInfo();						
					polling_type = cursor.getString(cursor.getColumnIndex("polling_type"));
					polling_time = cursor.getString(cursor.getColumnIndex("polling_time"));
					// Columns map onto BookInfo fields with unrelated names: show_type to isbn,
					// detail_url to sourceName, image_url to ext2, share_text to bookId and
					// online_url to author.
					info.isbn = cursor.getString(cursor.getColumnIndex("show_type"));
					info.sourceName = cursor.getString(cursor.getColumnIndex("detail_url"));
					info.ext2 = cursor.getString(cursor.getColumnIndex("image_url"));
					info.bookId = cursor.getString(cursor.getColumnIndex("share_text"));
					info.author = cursor.getString(cursor.getColumnIndex("online_url"));
					bookInfoList.add(info);
				}
				pollingView = new WelcomeBlock(this, bookInfoList, polling_type, polling_time);
				this.rootLayout.addView(pollingView.getContainer());
				cursor.close();			
			}
			// On success the database and helper are closed here. If any step throws, the catch
			// closes whatever was opened and falls back to the image.
			database.close();
			dbHelper.close();			
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
			this.showDefaultImage();			
		}
		
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Runs after both the data path and the fallback path, so rootLayout reaches the window
		// either way.
		this.addContentView(rootLayout, layoutParams);
			
	}
	
	
	/**
	 * Detaches the fallback image before recycling its bitmap, then lets the WelcomeBlock release
	 * its own resources.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (maskImage != null) {
			rootLayout.removeView(maskImage);
			Drawable drawable = maskImage.getDrawable();
			if(drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
				bitmap.recycle();
			}
			maskImage = null;
		}
		if (pollingView != null) {
			pollingView.release();
		}
		rootLayout = null;
		if (instance == this) {
			instance = null;
		}
	}
	
	@Override
    protected void onPause() {
        super.onPause();
    }
	
	
	@Override
    protected void onResume() {
        super.onResume();
    }
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Only the fallback image screen (state 1) closes on a touch.
		if (welcomeState == 1) {
			this.finish();
		}		
		return super.onTouchEvent(event);
	}	
}
